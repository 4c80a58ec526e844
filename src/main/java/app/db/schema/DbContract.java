/*
 * Holds the table names and, in nested classes, the column names for each table of the local
 * database. SchemaSql builds its CREATE statements from these strings, and UserDao uses them to
 * build queries and ContentValues. The fields are public static and not final, so assigning one
 * changes every statement built afterwards. SchemaSql's strings are built only once, when that
 * class loads.
 */
package app.db.schema;

public class DbContract {

    public static String courseInfoTable = "CourseInfo";
    public static String sectionInfoTable = "SectionInfo";
    public static String moduleInfoTable = "ModuleInfo";
    public static String userInfoTable = "UserInfo";
    public static String courseUserAssignmentTable = "CourseUserAssignment";
    public static String courseValuesTable = "CourseValues";

    /**
     * The ContentCompletionValues table, whose columns are in CompletionColumns.
     */
    public static String contentCompletionValuesTable = "ContentCompletionValues";

    /**
     * The seven CourseInfo table columns; CourseID is also reused under the same text in several
     * other tables.
     */
    public static class CourseColumns{
        public static String courseIdColumn = "CourseID";
        public static String courseCodeColumn = "CourseCode";
        public static String courseTitleColumn = "CourseTitle";
        public static String languageColumn = "Language";
        public static String courseTypeColumn = "CourseType";
        public static String courseDescriptionColumn = "CourseDescription";
        public static String courseImageColumn = "CourseImage";
    }

    /**
     * SectionInfo columns. Its CourseID links a section to a course by equal value, not by a
     * declared key.
     */
    public static class SectionColumns{
        public static String sectionIdColumn = "SectionID";
        public static String sectionNameColumn = "SectionName";
        public static String courseIdColumn = "CourseID";
    }

    /**
     * ModuleInfo columns. A module records both its course and its section by id.
     */
    public static class ModuleColumns{
        public static String moduleIdColumn = "ModuleID";
        public static String courseIdColumn = "CourseID";
        public static String sectionIdColumn = "SectionID";
        public static String moduleTitleColumn = "ModuleTitle";
        public static String moduleDescriptionColumn = "ModuleDescription";
        public static String contentTypeColumn = "ContentType";
        public static String contentPathColumn = "ContentPath";
        public static String contentSizeColumn = "ContentSize";
        public static String contentLocalPathColumn = "ContentLocalPath";
    }

    /**
     * UserDao finds an account by UserID and OrgID together. UserPassword holds the Base64 PBKDF2
     * string, not the plain password.
     */
    public static class UserColumns{
        public static String userIdColumn = "UserID";
        public static String orgIdColumn = "OrgID";
        public static String userNameColumn = "UserName";
        public static String userPasswordColumn = "UserPassword";
        public static String userEmailColumn = "UserEmail";
    }

    /**
     * CourseUserAssignment columns. LinkID is the generated row key; each row assigns one course
     * to one user of one organization.
     */
    public static class CourseUserColumns{
        public static String linkIdColumn = "LinkID";
        public static String userIdColumn = "UserID";
        public static String orgIdColumn = "OrgID";
        public static String courseIdColumn = "CourseID";
    }

    /**
     * Columns of the CourseValues table. Each row stores one VarName and VarValue pair for a user,
     * organization, course and module, with an IsSent flag and a DateTime.
     */
    public static class ValuesColumns{
        public static String idColumn = "ID";
        public static String userIdColumn = "UserID";
        public static String orgIdColumn = "OrgID";
        public static String courseIdColumn = "CourseID";
        public static String moduleIdColumn = "ModuleID";
        public static String varNameColumn = "VarName";
        public static String varValueColumn = "VarValue";
        public static String isSentColumn = "IsSent";
        public static String dateTimeColumn = "DateTime";
    }

    /**
     * ContentCompletionValues columns: the same shape as ValuesColumns but with no name and value
     * pair, so a row marks a module for a user and course.
     */
    public static class CompletionColumns{
        public static String idColumn = "ID";
        public static String userIdColumn = "UserID";
        public static String orgIdColumn = "OrgID";
        public static String courseIdColumn = "CourseID";
        public static String moduleIdColumn = "ModuleID";
        public static String isSentColumn = "IsSent";
        public static String dateTimeColumn = "DateTime";
    }

}
