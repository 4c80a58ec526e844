/*
 * Stores and reads course, section, module, user-assignment and per-page value rows in the app's
 * SQLite tables, through a helper that opens the database. Each public method opens its own
 * readable or writable database, runs one lookup or change, and closes the database before it
 * returns, so no connection or cursor stays open between calls. Reads build model objects from
 * cursor rows by column name. Writes fill ContentValues from model getters, so each read and its
 * matching insert or update must use the same getter-to-column pairs. Callers can use the has*
 * checks to choose between an insert and an update, and deleteModule cleans up a section and
 * course once no module refers to them.
 */
package app.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.model.CompletionRecord;
import app.db.model.CourseInfo;
import app.db.model.LinkRecord;
import app.db.model.ModuleInfo;
import app.db.model.SettingRecord;
import app.db.schema.DbContract;

import java.util.ArrayList;
import java.util.List;

public class ContentDao {

    /**
     * Created once per DAO and never replaced; every method asks it for a database and closes that
     * database itself before returning.
     */
    private DatabaseHelper dbHelper;

    /**
     * The context is handed only to the helper; nothing opens until a method asks for a database.
     */
    public ContentDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Used by the methods that only query.
     */
    private SQLiteDatabase readableDatabase() {
        return dbHelper.getReadableDatabase();
    }

    /**
     * Used by the insert, update and delete methods.
     */
    private SQLiteDatabase writableDatabase() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Removes a module and then clears away parents left empty. The module row is matched by
     * module id alone, so the course id and section id given here only steer the cleanup. For
     * example, after removing module 7 with section 3 and course 12, section 3 is deleted only if
     * no module row still names section 3. Course 12 is deleted only if no module row still names
     * course 12.
     */
    public void deleteModule(long courseId, int moduleId, int sectionId) {
        SQLiteDatabase db = writableDatabase();
        Cursor c = null;
        try {
            // remove the module, then its section and course once no module refers to them
            db.delete(DbContract.moduleInfoTable, DbContract.ModuleColumns.moduleIdColumn + "=?", new String[]{String.valueOf(moduleId)});
            // A section id of 0 skips the section check entirely, so a module with no section
            // leaves the section table untouched.
            if(sectionId != 0) {
                // The section count must be taken after the module delete, or the module being
                // removed would still be counted and the section would never be deleted.
                String selectAllQuery = "SELECT  " + DbContract.ModuleColumns.moduleIdColumn + " FROM " + DbContract.moduleInfoTable + " WHERE " + DbContract.ModuleColumns.sectionIdColumn + " = " + sectionId;
                c = db.rawQuery(selectAllQuery, null);
                // Only the row count matters here; no column is read from this cursor.
                if (c.getCount() == 0) {
                    db.delete(DbContract.sectionInfoTable, DbContract.SectionColumns.sectionIdColumn + " = ? ", new String[]{String.valueOf(sectionId)});
                }
                // Closed here because the same variable is reused for the course query below, and
                // only that second cursor is closed in the finally block.
                c.close();
            }
            // The course check runs whether or not a section was checked, and it also counts
            // modules from any section of that course.
            String selectAll = "SELECT  " + DbContract.ModuleColumns.moduleIdColumn + " FROM " + DbContract.moduleInfoTable + " WHERE " + DbContract.ModuleColumns.courseIdColumn + " = " + courseId;
            c = db.rawQuery(selectAll, null);
            if (c.getCount() == 0) {
                db.delete(DbContract.courseInfoTable, DbContract.CourseColumns.courseIdColumn + " = ? ", new String[]{String.valueOf(courseId)});
            }


        }catch (Exception e) {
            // Errors are printed and swallowed, so the caller gets no sign that the delete or
            // cleanup failed.
            e.printStackTrace();
        }
        finally {
            // Closes the course-query cursor and then the database opened for this call.
            c.close();
            db.close();
        }

    }

    /**
     * Looks up one course row by id and maps it onto a CompletionRecord. It returns null when the
     * query finds no row.
     */
    public CompletionRecord getCourse(long courseId) {
        CompletionRecord course = null;
        SQLiteDatabase db = readableDatabase();
        Cursor c = null;
        try {
            String selectAll = "SELECT  * FROM " + DbContract.courseInfoTable + " WHERE " + DbContract.CourseColumns.courseIdColumn + " = " + courseId;
            c = db.rawQuery(selectAll, null);
            // Only the first matching row is read; any further rows with the same id are ignored.
            if (c.moveToFirst()) {
                course = new CompletionRecord();
                // These setters read the same columns that insertCourse and updateCourse write from
                // the matching getters. Changing one side alone breaks the round trip.
                course.setCourseId(c.getInt(c.getColumnIndex(DbContract.CourseColumns.courseIdColumn)));
                course.setCourseCode(c.getString(c.getColumnIndex(DbContract.CourseColumns.courseCodeColumn)));
                course.setCourseTitle(c.getString(c.getColumnIndex(DbContract.CourseColumns.courseTitleColumn)));
                course.setLanguage(c.getString(c.getColumnIndex(DbContract.CourseColumns.languageColumn)));
                course.setCourseType(c.getString(c.getColumnIndex(DbContract.CourseColumns.courseTypeColumn)));
                course.setCourseDescription(c.getString(c.getColumnIndex(DbContract.CourseColumns.courseDescriptionColumn)));
                course.setCourseImage(c.getString((c.getColumnIndex(DbContract.CourseColumns.courseImageColumn))));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            c.close();
            db.close();
        }
        return course;
    }

    /**
     * Lists every module of a course, each with the name of its section taken from a join. When
     * nothing matches, the list comes back empty, not null.
     */
    public List<ModuleInfo> getModules(long courseId) {
        List<ModuleInfo> modules = new ArrayList<>();
        SQLiteDatabase db = readableDatabase();
        Cursor c = null;
        try {
            // A left join keeps modules whose section id has no section row, including modules
            // stored with section id 0. There is no ORDER BY, so the list order is whatever SQLite
            // returns.
            String selectAll = "select SI." + DbContract.SectionColumns.sectionNameColumn +", MF.*  from " + DbContract.moduleInfoTable + " MF left join "+DbContract.sectionInfoTable+ " SI on SI."+DbContract.SectionColumns.sectionIdColumn+" = MF."+DbContract.ModuleColumns.sectionIdColumn+" where MF."+DbContract.ModuleColumns.courseIdColumn+" = " + courseId;
            c = db.rawQuery(selectAll, null);
            if (c.moveToFirst()) {
                do {
                    ModuleInfo module = new ModuleInfo();
                    module.setModuleId(c.getInt(c.getColumnIndex(DbContract.ModuleColumns.moduleIdColumn)));
                    module.setCourseId(c.getInt(c.getColumnIndex(DbContract.ModuleColumns.courseIdColumn)));
                    module.setSectionId(c.getInt(c.getColumnIndex(DbContract.ModuleColumns.sectionIdColumn)));
                    module.setModuleTitle(c.getString(c.getColumnIndex(DbContract.ModuleColumns.moduleTitleColumn)));
                    module.setModuleDescription(c.getString(c.getColumnIndex(DbContract.ModuleColumns.moduleDescriptionColumn)));
                    module.setContentType(c.getString(c.getColumnIndex(DbContract.ModuleColumns.contentTypeColumn)));
                    module.setContentPath(c.getString(c.getColumnIndex(DbContract.ModuleColumns.contentPathColumn)));
                    // The content size is stored and read back as a float. insertModule and
                    // updateModule pass it through unchanged.
                    module.setContentSize(c.getFloat(c.getColumnIndex(DbContract.ModuleColumns.contentSizeColumn)));
                    module.setContentLocalPath(c.getString(c.getColumnIndex(DbContract.ModuleColumns.contentLocalPathColumn)));
                    // The section name is filled from the joined section row, not from a module
                    // column. It is null when no section matches.
                    module.setSectionName(c.getString(c.getColumnIndex(DbContract.SectionColumns.sectionNameColumn)));
                    modules.add(module);
                } while (c.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            c.close();
            db.close();
        }
        return modules;
    }

    /**
     * Returns the courses assigned to one user in one org. The assignment table supplies the
     * matching course ids, and the course table supplies the fields for each course.
     */
    public List<CompletionRecord> getCoursesFor(String userId, String orgId) {
        List<CompletionRecord> courses = new ArrayList<>();
        SQLiteDatabase db = readableDatabase();
        Cursor c = null;
        try {
            String selectAll = "SELECT  * FROM " + DbContract.courseInfoTable + " WHERE " + DbContract.CourseColumns.courseIdColumn + " in ( SELECT " + DbContract.CourseColumns.courseIdColumn + " FROM " + DbContract.courseUserAssignmentTable + " WHERE " + DbContract.UserColumns.userIdColumn + " = ? AND " + DbContract.UserColumns.orgIdColumn + " = ?)";
            // String.valueOf on a String argument turns a null into the text "null", so a null
            // user id or org id is matched against that literal text and not against SQL NULL.
            c = db.rawQuery(selectAll, new String[]{String.valueOf(userId), String.valueOf(orgId)});
            if (c.moveToFirst()) {
                do {
                    CompletionRecord course = new CompletionRecord();
                    course.setCourseId(c.getInt(c.getColumnIndex(DbContract.CourseColumns.courseIdColumn)));
                    course.setCourseCode(c.getString(c.getColumnIndex(DbContract.CourseColumns.courseCodeColumn)));
                    course.setCourseTitle(c.getString(c.getColumnIndex(DbContract.CourseColumns.courseTitleColumn)));
                    course.setLanguage(c.getString(c.getColumnIndex(DbContract.CourseColumns.languageColumn)));
                    course.setCourseType(c.getString(c.getColumnIndex(DbContract.CourseColumns.courseTypeColumn)));
                    course.setCourseDescription(c.getString(c.getColumnIndex(DbContract.CourseColumns.courseDescriptionColumn)));
                    course.setCourseImage(c.getString((c.getColumnIndex(DbContract.CourseColumns.courseImageColumn))));
                    courses.add(course);
                } while (c.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            c.close();
            db.close();
        }
        return courses;
    }

    /**
     * Reads one stored variable value for a user, org, course and page. When no row matches, it
     * returns the empty string it starts with.
     */
    public String findPageValue(String userId, String orgId, int courseId, int pageId, String varName) {
        String value = "";
        SQLiteDatabase db = readableDatabase();
        Cursor c = null;
        try {
            // The page id is compared with the module id column of the values table. For example,
            // pageId 4 and courseId 12 select rows where the module id is 4 and the course id is
            // 12, plus the three bound text values.
            String selectAll = "select * from " + DbContract.courseValuesTable + " where "
                    + DbContract.ValuesColumns.userIdColumn + " = ? AND "
                    + DbContract.ValuesColumns.orgIdColumn + " = ? AND "
                    + DbContract.ValuesColumns.varNameColumn + " =? AND "
                    +DbContract.ValuesColumns.moduleIdColumn+"=  "+pageId+" AND "
                    +DbContract.ValuesColumns.courseIdColumn+"=  "+courseId;

            c = db.rawQuery(selectAll, new String[]{String.valueOf(userId), String.valueOf(orgId), String.valueOf(varName)});
            // If several rows match, only the first one's value is returned.
            if (c.moveToFirst()) {
                value = c.getString(c.getColumnIndex(DbContract.ValuesColumns.varValueColumn));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            c.close();
            db.close();
        }
        return value;

    }

    /**
     * Lists the module ids that still have unsent values for a user and org. The first argument is
     * bound to the user id column and the second to the org id column.
     */
    public List<Integer> getChapterIds(String tag, String textual) {
        List<Integer> chapters = new ArrayList<>();
        SQLiteDatabase db = readableDatabase();
        Cursor c = null;
        try {
            // Distinct means a module with many unsent variables appears once. A row counts as
            // unsent only while its sent column is exactly 0.
            String selectAll = "select distinct " + DbContract.ValuesColumns.moduleIdColumn + " from " + DbContract.courseValuesTable + " where "
                    + DbContract.ValuesColumns.userIdColumn + " = ? AND "
                    + DbContract.ValuesColumns.orgIdColumn + " = ? AND "
                    + DbContract.ValuesColumns.isSentColumn + "=0  ";
            c = db.rawQuery(selectAll, new String[]{String.valueOf(tag), String.valueOf(textual)});
            if (c.moveToFirst()) {
                do {
                    chapters.add(c.getInt(c.getColumnIndex(DbContract.ValuesColumns.moduleIdColumn)));
                } while (c.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            c.close();
            db.close();
        }
        return chapters;
    }

    /**
     * Returns the unsent value rows for a user and org, mapped onto CourseInfo objects. Rows whose
     * sent column is anything but 0 are left out.
     */
    public List<CourseInfo> getChapters(String tag, String textual, int courseId) {
        List<CourseInfo> chapters = new ArrayList<>();
        SQLiteDatabase db = readableDatabase();
        Cursor c = null;
        try {
            // The int argument is compared with the module id column of the values table, so it
            // selects rows by that column.
            String selectAll = "select * from " + DbContract.courseValuesTable + " where " + DbContract.ValuesColumns.userIdColumn + " = ? AND " + DbContract.ValuesColumns.orgIdColumn + " = ? AND " + DbContract.ValuesColumns.isSentColumn + "=0 AND " +DbContract.ValuesColumns.moduleIdColumn+"=  "+courseId;
            c = db.rawQuery(selectAll, new String[]{String.valueOf(tag), String.valueOf(textual)});
            if (c.moveToFirst()) {
                do {
                    CourseInfo chapter = new CourseInfo();
                    // Each value column goes to a CourseInfo field: row id to reserved, user id to
                    // courseId, org id to courseCode, course id to courseType, module id to
                    // sectionCount, variable name to courseTitle, variable value to language, sent
                    // flag to orgId, and date-time to imageUrl.
                    chapter.setReserved(c.getInt(c.getColumnIndex(DbContract.ValuesColumns.idColumn)));
                    chapter.setCourseId(c.getString(c.getColumnIndex(DbContract.ValuesColumns.userIdColumn)));
                    chapter.setCourseCode(c.getString(c.getColumnIndex(DbContract.ValuesColumns.orgIdColumn)));
                    chapter.setCourseType(c.getInt(c.getColumnIndex(DbContract.ValuesColumns.courseIdColumn)));
                    chapter.setSectionCount(c.getInt(c.getColumnIndex(DbContract.ValuesColumns.moduleIdColumn)));
                    chapter.setCourseTitle(c.getString(c.getColumnIndex(DbContract.ValuesColumns.varNameColumn)));
                    chapter.setLanguage(c.getString(c.getColumnIndex(DbContract.ValuesColumns.varValueColumn)));
                    chapter.setOrgId(c.getInt(c.getColumnIndex(DbContract.ValuesColumns.isSentColumn)));
                    chapter.setImageUrl(c.getString(c.getColumnIndex(DbContract.ValuesColumns.dateTimeColumn)));
                    chapters.add(chapter);
                } while (c.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            c.close();
            db.close();
        }
        return chapters;
    }

    /**
     * The course id is inserted from getCourseId, the value that getCourse, hasCourse and updateCourse use to
     * find the row.
     */
    public void insertCourse(CompletionRecord course) {
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DbContract.CourseColumns.courseIdColumn, course.getCourseId());
            values.put(DbContract.CourseColumns.courseCodeColumn, course.getCourseCode());
            values.put(DbContract.CourseColumns.courseTitleColumn, course.getCourseTitle());
            values.put(DbContract.CourseColumns.languageColumn, course.getLanguage());
            values.put(DbContract.CourseColumns.courseTypeColumn, course.getCourseType());
            values.put(DbContract.CourseColumns.courseDescriptionColumn, course.getCourseDescription());
            values.put(DbContract.CourseColumns.courseImageColumn, course.getCourseImage());
            db.insert(DbContract.courseInfoTable, null, values);
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * getUserId fills the user id, getCourseId the course id and getOrgId the org id. hasAssignment reads the
     * same three values, so both must keep this mapping.
     */
    public void insertAssignment(SettingRecord assignment) {
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DbContract.CourseUserColumns.userIdColumn, assignment.getUserId());
            values.put(DbContract.CourseUserColumns.courseIdColumn, assignment.getCourseId());
            values.put(DbContract.CourseUserColumns.orgIdColumn, assignment.getOrgId());
            db.insert(DbContract.courseUserAssignmentTable, null, values);
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * Writes one value row using the reverse of the mapping in getChapters, so a CourseInfo read
     * there and passed here fills the same columns. The row id is not written, so the table
     * assigns it.
     */
    public void insertChapter(CourseInfo chapter) {
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DbContract.ValuesColumns.userIdColumn, chapter.getCourseId());
            values.put(DbContract.ValuesColumns.orgIdColumn, chapter.getCourseCode());
            values.put(DbContract.ValuesColumns.moduleIdColumn, chapter.getSectionCount());
            values.put(DbContract.ValuesColumns.courseIdColumn, chapter.getCourseType());
            values.put(DbContract.ValuesColumns.varNameColumn, chapter.getCourseTitle());
            values.put(DbContract.ValuesColumns.varValueColumn, chapter.getLanguage());
            // The sent column comes from getOrgId. A value of 0 keeps the row visible to
            // getChapterIds and getChapters; any other value hides it from both.
            values.put(DbContract.ValuesColumns.isSentColumn, chapter.getOrgId());
            values.put(DbContract.ValuesColumns.dateTimeColumn, chapter.getImageUrl());
            db.insert(DbContract.courseValuesTable, null, values);
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * updateModule writes the same columns except the module id, which it uses as the key.
     */
    public void insertModule(ModuleInfo module) {
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DbContract.ModuleColumns.moduleIdColumn, module.getModuleId());
            values.put(DbContract.ModuleColumns.courseIdColumn, module.getCourseId());
            values.put(DbContract.ModuleColumns.sectionIdColumn, module.getSectionId());
            values.put(DbContract.ModuleColumns.moduleTitleColumn, module.getModuleTitle());
            values.put(DbContract.ModuleColumns.moduleDescriptionColumn, module.getModuleDescription());
            values.put(DbContract.ModuleColumns.contentTypeColumn, module.getContentType());
            values.put(DbContract.ModuleColumns.contentPathColumn, module.getContentPath());
            values.put(DbContract.ModuleColumns.contentSizeColumn, module.getContentSize());
            values.put(DbContract.ModuleColumns.contentLocalPathColumn, module.getContentLocalPath());
            db.insert(DbContract.moduleInfoTable, null, values);
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * The same getters fill the same columns as in updateSection, so a section written here can be
     * updated there.
     */
    public void insertSection(LinkRecord section) {
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DbContract.SectionColumns.courseIdColumn, section.getCourseId());
            values.put(DbContract.SectionColumns.sectionIdColumn, section.getSectionId());
            values.put(DbContract.SectionColumns.sectionNameColumn, section.getSectionName());
            db.insert(DbContract.sectionInfoTable, null, values);
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * Unlike the try-wrapped methods, this check has no catch block, so a failing query throws to
     * the caller instead of returning false.
     */
    public boolean hasAssignment(SettingRecord assignment) {
        // The course id from getCourseId is placed in the query directly. User id and org id are bound
        // to the two placeholders in that order.
        String countQuery = "SELECT  " + DbContract.CourseUserColumns.linkIdColumn + " FROM " + DbContract.courseUserAssignmentTable + " WHERE " + DbContract.CourseUserColumns.courseIdColumn + " = " + assignment.getCourseId() + " AND " + DbContract.CourseUserColumns.userIdColumn + " = ? AND " + DbContract.CourseUserColumns.orgIdColumn + " = ?";
        SQLiteDatabase db = readableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(assignment.getUserId()), String.valueOf(assignment.getOrgId())});
        int num = cursor.getCount();
        cursor.close();
        db.close();
        // Any number of matching assignment rows, including duplicates, gives true.
        return num > 0;
    }

    /**
     * Checks only for a row with this course id. Like the other plain has* checks, it lets query
     * errors reach the caller.
     */
    public boolean hasCourse(long courseId) {
        String countQuery = "SELECT  " + DbContract.CourseColumns.courseIdColumn + " FROM " + DbContract.courseInfoTable + " WHERE " + DbContract.CourseColumns.courseIdColumn + " = " + courseId;
        SQLiteDatabase db = readableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int num = cursor.getCount();
        cursor.close();
        db.close();
        return num > 0;
    }

    /**
     * Reports whether a value row already exists for the same five key fields that updateChapter
     * matches on. So true means an update with this object will hit at least one row.
     */
    public boolean hasChapter(CourseInfo chapter) {
        SQLiteDatabase db = readableDatabase();
        Cursor c = null;
        int num = 0;
        try {
            // The key is user id from getCourseId, org id from getCourseCode, course id from
            // getCourseType, module id from getSectionCount and variable name from getCourseTitle.
            // The two numeric parts go into the text, and the three strings are bound in that
            // order.
            String countQuery = "SELECT  " + DbContract.ValuesColumns.idColumn + " FROM " + DbContract.courseValuesTable + " WHERE " +
                    DbContract.ValuesColumns.userIdColumn + "= ? AND " +
                    DbContract.ValuesColumns.orgIdColumn + "= ? AND " +
                    DbContract.ValuesColumns.courseIdColumn + "= " + chapter.getCourseType() + " AND " +
                    DbContract.ValuesColumns.moduleIdColumn + "= " + chapter.getSectionCount() + " AND " +
                    DbContract.ValuesColumns.varNameColumn + "= ? ";
            c = db.rawQuery(countQuery, new String[]{String.valueOf(chapter.getCourseId()), String.valueOf(chapter.getCourseCode()), String.valueOf(chapter.getCourseTitle())});
            num = c.getCount();
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            c.close();
            db.close();
        }
        return num > 0;
    }

    /**
     * Matches on module id alone, the same key that deleteModule and updateModule use, regardless
     * of course or section.
     */
    public boolean hasModule(int moduleId) {
        String countQuery = "SELECT  " + DbContract.ModuleColumns.moduleIdColumn + " FROM " + DbContract.moduleInfoTable + " WHERE " + DbContract.ModuleColumns.moduleIdColumn + " = " + moduleId;
        SQLiteDatabase db = readableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int num = cursor.getCount();
        cursor.close();
        db.close();
        return num > 0;
    }

    /**
     * Matches on section id alone. The course id stored with the section is not part of the check.
     */
    public boolean hasSection(int sectionId) {
        String countQuery = "SELECT  " + DbContract.SectionColumns.sectionIdColumn + " FROM " + DbContract.sectionInfoTable + " WHERE " + DbContract.SectionColumns.sectionIdColumn + " = " + sectionId;
        SQLiteDatabase db = readableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int num = cursor.getCount();
        cursor.close();
        db.close();
        return num > 0;
    }

    /**
     * Rewrites every course field except the id, which selects the row. If no row has that id, the
     * update changes nothing and no row is added.
     */
    public void updateCourse(CompletionRecord course) {
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DbContract.CourseColumns.courseCodeColumn, course.getCourseCode());
            values.put(DbContract.CourseColumns.courseTitleColumn, course.getCourseTitle());
            values.put(DbContract.CourseColumns.languageColumn, course.getLanguage());
            values.put(DbContract.CourseColumns.courseTypeColumn, course.getCourseType());
            values.put(DbContract.CourseColumns.courseDescriptionColumn, course.getCourseDescription());
            values.put(DbContract.CourseColumns.courseImageColumn, course.getCourseImage());
            // The id is turned into text for binding. SQLite compares it with the stored value
            // under the column's type affinity.
            db.update(DbContract.courseInfoTable, values, DbContract.CourseColumns.courseIdColumn + " = ?", new String[]{String.valueOf(course.getCourseId())});
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * Changes only the value, the sent flag and the date-time of an existing value row. The five
     * key fields checked by hasChapter stay as they are.
     */
    public void updateChapter(CourseInfo chapter) {
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DbContract.ValuesColumns.varValueColumn, chapter.getLanguage());
            values.put(DbContract.ValuesColumns.isSentColumn, chapter.getOrgId());
            values.put(DbContract.ValuesColumns.dateTimeColumn, chapter.getImageUrl());
            // The five bound values follow the same order as the columns in the where clause. If
            // no row matches, nothing is written and no row is inserted.
            db.update(DbContract.courseValuesTable, values, DbContract.ValuesColumns.userIdColumn + "=? AND " + DbContract.ValuesColumns.orgIdColumn + "=? AND " + DbContract.ValuesColumns.courseIdColumn + "=? AND " + DbContract.ValuesColumns.moduleIdColumn + "=? AND " + DbContract.ValuesColumns.varNameColumn + "=? ", new String[]{chapter.getCourseId(), chapter.getCourseCode(), String.valueOf(chapter.getCourseType()), String.valueOf(chapter.getSectionCount()), chapter.getCourseTitle()});
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * The module id picks the row and is never changed. A new course or section id moves the module,
     * but the old section and course rows stay. Only deleteModule removes them.
     */
    public void updateModule(ModuleInfo module) {
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DbContract.ModuleColumns.courseIdColumn, module.getCourseId());
            values.put(DbContract.ModuleColumns.sectionIdColumn, module.getSectionId());
            values.put(DbContract.ModuleColumns.moduleTitleColumn, module.getModuleTitle());
            values.put(DbContract.ModuleColumns.moduleDescriptionColumn, module.getModuleDescription());
            values.put(DbContract.ModuleColumns.contentTypeColumn, module.getContentType());
            values.put(DbContract.ModuleColumns.contentPathColumn, module.getContentPath());
            values.put(DbContract.ModuleColumns.contentSizeColumn, module.getContentSize());
            values.put(DbContract.ModuleColumns.contentLocalPathColumn, module.getContentLocalPath());
            // If no module has this id, the update affects no row and does not create one;
            // insertModule is needed for that.
            db.update(DbContract.moduleInfoTable, values, DbContract.ModuleColumns.moduleIdColumn + " = ?", new String[]{String.valueOf(module.getModuleId())});
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * getSectionId is the section id that picks the row, as in insertSection. getCourseId is
     * written to the course id column in both methods.
     */
    public void updateSection(LinkRecord section) {
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DbContract.SectionColumns.courseIdColumn, section.getCourseId());
            values.put(DbContract.SectionColumns.sectionNameColumn, section.getSectionName());
            // A section id with no stored row leaves the table unchanged; only insertSection adds
            // section rows.
            db.update(DbContract.sectionInfoTable, values, DbContract.SectionColumns.sectionIdColumn + " = ?", new String[]{String.valueOf(section.getSectionId())});
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }
}
