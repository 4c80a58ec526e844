/*
 * Stores employee login records in a local SQLite table and reads one back as an EmployeeLogin.
 * The open helper creates the table through onCreate the first time the database is opened. Each
 * public method opens the database itself, prints any caught exception and returns a neutral value
 * (0 or null) instead of throwing. insertLogin adds a new row on every call, and getLogin reads
 * only the first row the query returns, so deleteAll is what keeps the table to a single login.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennenor.empoweredtls.model.EmployeeLogin;

public class LoginDbHelper extends SQLiteOpenHelper {

	/**
	 * SQLite assigns uid through AUTOINCREMENT, so insertLogin never puts it and getLogin reads it
	 * back.
	 */
	String createTableSql = "CREATE TABLE EmployeeLogin (uid INTEGER PRIMARY KEY AUTOINCREMENT , user_id TEXT, password TEXT, org_code TEXT, imei_no TEXT, grant_type TEXT, isLoggedin_web TEXT, isDeleted INTEGER )";

	public LoginDbHelper(Context context) {
		// Version 1 is passed here; a higher version would trigger onUpgrade, which leaves the
		// schema as it is.
		super(context, "EmpoweredTLS", null, 1);
	}

	public int deleteAll() {
		int val = 0;
		try {
			SQLiteDatabase db = getWritableDatabase();
			// A null where clause deletes every row; the result is the number of rows removed, or
			// 0 if opening or deleting throws.
			val = db.delete("EmployeeLogin", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	public int count() {
		try {
			SQLiteDatabase db = getReadableDatabase();
			// Counts rows by fetching them all and taking the cursor size; only SQLiteException is
			// caught, so other exceptions reach the caller.
			Cursor c = db.rawQuery("SELECT  * FROM EmployeeLogin", null);
			int countVal = c.getCount();
			c.close();
			return countVal;

		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public EmployeeLogin getLogin() {
		EmployeeLogin login = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor c = db.rawQuery("SELECT  * FROM EmployeeLogin", null);
			// An empty table leaves login null, and null is also returned if any read fails.
			if (c.moveToFirst()) {
				login = new EmployeeLogin();
				login.setUser_id(c.getString(c.getColumnIndex("user_id")));
				login.setPassword(c.getString(c.getColumnIndex("password")));
				login.setOrg_code(c.getString(c.getColumnIndex("org_code")));
				login.setImei_no(c.getString(c.getColumnIndex("imei_no")));
				login.setGrant_type(c.getString(c.getColumnIndex("grant_type")));
				login.setIsLoggedin_web(c.getInt(c.getColumnIndex("isLoggedin_web")));
				login.setIsDeleted(c.getInt(c.getColumnIndex("isDeleted")));
				login.setUid(c.getInt(c.getColumnIndex("uid")));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login;
	}

	public long insertLogin(EmployeeLogin login) {
		long id = 0l;
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("user_id", login.getUser_id());
			cv.put("password", login.getPassword());
			cv.put("org_code", login.getOrg_code());
			cv.put("imei_no", login.getImei_no());
			cv.put("grant_type", login.getGrant_type());
			cv.put("isLoggedin_web", login.getIsLoggedin_web());
			cv.put("isDeleted", login.getIsDeleted());
			// db.insert returns the new row id, or -1 when the insert fails; the initial 0 is
			// returned only when an exception is thrown.
			id = db.insert("EmployeeLogin", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
