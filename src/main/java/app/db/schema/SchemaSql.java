/*
 * Builds the CREATE TABLE statement for each of the seven tables by joining the names in
 * DbContract with SQLite column types and constraints. DatabaseHelper.onCreate runs them once,
 * when the database is first made. The strings are static fields built when this class loads, so
 * later edits to DbContract's fields do not reach them.
 */
package app.db.schema;

public class SchemaSql {

    /**
     * CourseID is INTEGER NOT NULL but not a primary key, so several rows may share a course id.
     * Code and title are required; description, language, type and image may be null. Because
     * CourseType is TEXT, numbers stored there become text.
     */
    public static String courseInfoSql =   "Create table "+DbContract.courseInfoTable+" ("+
                                                DbContract.CourseColumns.courseIdColumn+" INTEGER NOT NULL, "+
                                                DbContract.CourseColumns.courseCodeColumn+" " +"TEXT NOT NULL,"+
                                                DbContract.CourseColumns.courseTitleColumn+" "+"TEXT NOT NULL,"+
                                                DbContract.CourseColumns.courseDescriptionColumn+" "+"TEXT, "+
                                                DbContract.CourseColumns.languageColumn+" "+"TEXT, "+
                                                DbContract.CourseColumns.courseTypeColumn+" "+"TEXT ,"+
                                                DbContract.CourseColumns.courseImageColumn+" "+"TEXT)";

    /**
     * SectionInfo requires all three columns and declares no key, so the same SectionID can appear
     * more than once, even under different courses.
     */
    public static String sectionInfoSql =   "Create table "+DbContract.sectionInfoTable+" ("+
                                                DbContract.SectionColumns.sectionIdColumn+" INTEGER NOT NULL ," +
                                                DbContract.SectionColumns.courseIdColumn+" INTEGER NOT NULL,"+
                                                DbContract.SectionColumns.sectionNameColumn+" "+"TEXT NOT NULL)";

    /**
     * ModuleID and CourseID are required, while SectionID may be null, so a module can sit
     * directly under a course. ContentSize is REAL; every other content column is nullable TEXT.
     */
    public static String moduleInfoSql =   "Create table "+DbContract.moduleInfoTable+" ("+
                                                DbContract.ModuleColumns.moduleIdColumn+" INTEGER NOT NULL, "+
                                                DbContract.ModuleColumns.courseIdColumn+" " +"INTEGER NOT NULL, "+
                                                DbContract.ModuleColumns.sectionIdColumn+" "+"INTEGER ,"+
                                                DbContract.ModuleColumns.moduleTitleColumn+ " TEXT ,"+
                                                DbContract.ModuleColumns.moduleDescriptionColumn+ " TEXT ,"+
                                                DbContract.ModuleColumns.contentTypeColumn+ " TEXT ,"+
                                                DbContract.ModuleColumns.contentPathColumn+ " TEXT ,"+
                                                DbContract.ModuleColumns.contentSizeColumn+ " REAL ,"+
                                                DbContract.ModuleColumns.contentLocalPathColumn+ " TEXT )";

    /**
     * Every column is NOT NULL, so an insert with a null name, email or organization fails.
     * UserDao.addUser then gets -1 from insert and stores nothing. No key is declared, so
     * duplicate accounts are possible. The password column receives the 44-character Base64 hash.
     */
    public static String userInfoSql =   "Create table "+DbContract.userInfoTable+" ("+
                                                DbContract.UserColumns.userIdColumn+" TEXT NOT NULL ," +
                                                DbContract.UserColumns.userEmailColumn+" TEXT NOT NULL," +
                                                DbContract.UserColumns.userNameColumn+" TEXT NOT NULL," +
                                                DbContract.UserColumns.orgIdColumn+" TEXT NOT NULL," +
                                                DbContract.UserColumns.userPasswordColumn+" TEXT NOT NULL)";

    /**
     * LinkID is generated. With AUTOINCREMENT, SQLite keeps a counter in sqlite_sequence and never
     * reuses an id, even after rows are deleted. The user, organization and course columns may be
     * null.
     */
    public static String courseUserAssignmentSql =   "Create table "+DbContract.courseUserAssignmentTable+" ("+
                                                        DbContract.CourseUserColumns.linkIdColumn+" INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                        DbContract.CourseUserColumns.userIdColumn+" TEXT ," +
                                                        DbContract.CourseUserColumns.orgIdColumn+" TEXT ," +
                                                        DbContract.CourseUserColumns.courseIdColumn+" INTEGER)";

    /**
     * One row per stored variable value, keyed by a generated ID. IsSent and DateTime are plain
     * TEXT, so their format is whatever the writing code puts there. The same names can repeat
     * across rows.
     */
    public static String courseValuesSql =   "Create table "+DbContract.courseValuesTable+" ("+
                                                DbContract.ValuesColumns.idColumn+" INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                DbContract.ValuesColumns.userIdColumn+" TEXT ," +
                                                DbContract.ValuesColumns.orgIdColumn+" TEXT ," +
                                                DbContract.ValuesColumns.courseIdColumn+" INTEGER , "+
                                                DbContract.ValuesColumns.moduleIdColumn+" INTEGER , "+
                                                DbContract.ValuesColumns.varNameColumn+" TEXT , "+
                                                DbContract.ValuesColumns.varValueColumn+" TEXT , "+
                                                DbContract.ValuesColumns.isSentColumn+ " TEXT , "+
                                                DbContract.ValuesColumns.dateTimeColumn+ " TEXT )";


    /**
     * Same layout as CourseValues without VarName and VarValue: a generated ID, the user,
     * organization, course and module, an IsSent flag and a DateTime, all nullable.
     */
    public static String contentCompletionSql =   "Create table "+DbContract.contentCompletionValuesTable+" ("+
            DbContract.CompletionColumns.idColumn+" INTEGER PRIMARY KEY AUTOINCREMENT," +
            DbContract.CompletionColumns.userIdColumn+" TEXT ," +
            DbContract.CompletionColumns.orgIdColumn+" TEXT ," +
            DbContract.CompletionColumns.courseIdColumn+" INTEGER , "+
            DbContract.CompletionColumns.moduleIdColumn+" INTEGER , "+
            DbContract.CompletionColumns.isSentColumn+ " TEXT , "+
            DbContract.CompletionColumns.dateTimeColumn+ " TEXT )";

}
