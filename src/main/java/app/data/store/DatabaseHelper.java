/*
 * Opens the app's single SQLite database, named "LXP_DB", and builds its seven tables from the SQL
 * strings in SchemaSql when the file is first created. onUpgrade has an empty body.
 */
package app.data.store;

import static app.db.schema.SchemaSql.contentCompletionSql;
import static app.db.schema.SchemaSql.courseInfoSql;
import static app.db.schema.SchemaSql.courseUserAssignmentSql;
import static app.db.schema.SchemaSql.courseValuesSql;
import static app.db.schema.SchemaSql.moduleInfoSql;
import static app.db.schema.SchemaSql.sectionInfoSql;
import static app.db.schema.SchemaSql.userInfoSql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context p_context) {
        // The null cursor factory gives the platform's default cursors. Android calls onUpgrade
        // only after this version number is raised above the one stored in the file.
        super(p_context, "LXP_DB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement is a plain CREATE TABLE with no IF NOT EXISTS, and Android runs onCreate
        // only when the database has no schema yet. None of the tables declare foreign keys, so
        // the order of these calls has no effect.
        db.execSQL(courseInfoSql);
        db.execSQL(moduleInfoSql);
        db.execSQL(sectionInfoSql);
        db.execSQL(userInfoSql);
        db.execSQL(courseUserAssignmentSql);
        db.execSQL(courseValuesSql);
        db.execSQL(contentCompletionSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int p_oldVersion, int p_newVersion) {

    }
}
