/*
 * Adds, updates and checks local user accounts in the UserInfo table, where an account is picked
 * out by its user id together with its organization id. Each public method opens a connection
 * through the shared DatabaseHelper, runs one statement and closes the connection. Passwords are
 * written and compared only as passwordHash output. A login check therefore works by hashing the
 * candidate password with the same account-based salt and matching the stored string exactly.
 */
package app.data.store;

import static app.db.schema.DbContract.userInfoTable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.db.model.UserInfo;
import app.db.schema.DbContract.UserColumns;

public class UserDao {

    /**
     * Created once per DAO. Every call below asks it for a connection and closes that connection
     * itself.
     */
    private DatabaseHelper databaseHelper;

    public UserDao(Context p_context) {
        databaseHelper = new DatabaseHelper(p_context);
    }

    private SQLiteDatabase readableDatabase(){
        return  databaseHelper.getReadableDatabase();
    }

    private SQLiteDatabase writableDatabase(){
        return  databaseHelper.getWritableDatabase();
    }

    /**
     * The table has no key on UserID and OrgID, so adding the same account twice stores two rows.
     * A failed hash throws IllegalStateException, which the catch prints, so no row is written and
     * the caller is not told.
     */
    public void addUser(UserInfo p_user){
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(UserColumns.userIdColumn, p_user.getUserId());
            values.put(UserColumns.userNameColumn, p_user.getUserName());
            values.put(UserColumns.userEmailColumn, p_user.getUserEmail());
            values.put(UserColumns.userPasswordColumn, passwordHash(p_user.getUserId(), p_user.getOrgId(), p_user.getUserPassword()));
            values.put(UserColumns.orgIdColumn, p_user.getOrgId());
            db.insert(userInfoTable, null, values);
        }catch (Exception ex){
            ex.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so each call releases its connection.
            db.close();
        }
    }

    /**
     * Rewrites name, email and password hash on every row matching both ids; the ids themselves
     * are never changed. If no row matches, nothing happens. The password field must hold the
     * plain password, because it is hashed again here.
     */
    public void updateUser(UserInfo p_user){
        SQLiteDatabase db = writableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(UserColumns.userNameColumn, p_user.getUserName());
            values.put(UserColumns.userEmailColumn, p_user.getUserEmail());
            values.put(UserColumns.userPasswordColumn, passwordHash(p_user.getUserId(), p_user.getOrgId(), p_user.getUserPassword()));
            // String.valueOf turns a null id into the text "null", which then only matches a row
            // stored with that literal value.
            db.update(userInfoTable, values, UserColumns.userIdColumn + " = ? AND " + UserColumns.orgIdColumn + " = ? ", new String[]{String.valueOf(p_user.getUserId()), String.valueOf(p_user.getOrgId())});
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * Returns true when at least one row has both ids; duplicate rows still give true. getCount
     * runs the query before the cursor and the connection are closed.
     */
    public boolean existsUser(String p_userId, String p_orgId){

        String selectQuery = "SELECT  " + UserColumns.userIdColumn + " FROM " + userInfoTable + " WHERE " + UserColumns.userIdColumn + " = ? AND " + UserColumns.orgIdColumn +" = ?";

        SQLiteDatabase db = readableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(p_userId), String.valueOf(p_orgId)});
        int count = cursor.getCount();
        cursor.close();
        db.close();

        if (count > 0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Hashes the given password with the given ids as salt. It matches only when the same user id,
     * organization id and password were used when the row was stored.
     */
    public boolean existsUserWithPassword(String p_userId, String p_orgId, String p_password){

        String selectQuery = "SELECT  " + UserColumns.userIdColumn + " FROM " + userInfoTable + " WHERE " + UserColumns.userIdColumn + " = ? AND " + UserColumns.orgIdColumn +" = ? AND " + UserColumns.userPasswordColumn +" = ?";

        SQLiteDatabase db = readableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(p_userId), String.valueOf(p_orgId), passwordHash(p_userId, p_orgId, p_password)});
        int count = cursor.getCount();
        cursor.close();
        db.close();

        if (count > 0){
            return true;
        }else {
            return false;
        }

    }

    /** The stored form of a password: PBKDF2 of it, salted with the account it belongs to. */
    private static String passwordHash(String p_userId, String p_orgId, String p_password) {
        try {
            // The salt is orgId, then "/", then userId, as UTF-8. For example, org "7" and user
            // "ann" give the salt "7/ann". The key is derived with 10000 iterations into 256 bits.
            // A null password becomes the text "null" before hashing.
            PBEKeySpec spec = new PBEKeySpec(String.valueOf(p_password).toCharArray(), (p_orgId + "/" + p_userId).getBytes("UTF-8"), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // 32 bytes encode to 44 Base64 characters, and NO_WRAP keeps them on one line so the
            // stored string compares exactly.
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception ex) {
            // Wraps the checked crypto and encoding exceptions. addUser and updateUser catch this,
            // but existsUserWithPassword lets it reach its caller.
            throw new IllegalStateException(ex);
        }
    }

}
