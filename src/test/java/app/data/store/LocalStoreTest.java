/*
 * Exercises the local stores under Robolectric. One test adds an offline user and checks that
 * lookup is scoped by user id and organisation, that the password check accepts only the stored
 * password, that the table's password column does not hold it as plain text, and that updateUser
 * replaces it. The other inserts a remembered login, reads it back through getLogin and clears it
 * with deleteAll.
 */
package app.data.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.LoginDbHelper;
import app.db.model.UserInfo;
import app.db.schema.DbContract;
import com.zennenor.empoweredtls.model.EmployeeLogin;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void offlineUserIsStoredAndCheckedByPassword() {
        Context context = RuntimeEnvironment.getApplication();
        // The raw query below opens a DatabaseHelper on the same application context to read the
        // row this DAO writes.
        UserDao users = new UserDao(context);
        UserInfo user = new UserInfo();
        user.setUserId("u100");
        user.setOrgId("acme");
        user.setUserName("Asha");
        user.setUserEmail("asha@acme.example");
        user.setUserPassword("secret");
        users.addUser(user);

        assertTrue(users.existsUser("u100", "acme"));
        // The same user id under another organisation must not match.
        assertFalse(users.existsUser("u100", "other"));
        assertTrue(users.existsUserWithPassword("u100", "acme", "secret"));
        assertFalse(users.existsUserWithPassword("u100", "acme", "wrong"));
        // the file keeps no password a reader can use
        Cursor stored = new DatabaseHelper(context).getReadableDatabase().rawQuery("SELECT * FROM " + DbContract.userInfoTable, null);
        stored.moveToFirst();
        // Contains rather than equals: the stored value may be in any form, but must not include
        // the plain password anywhere.
        assertFalse(stored.getString(stored.getColumnIndex(DbContract.UserColumns.userPasswordColumn)).contains("secret"));
        stored.close();

        // the next online log-in, after a password change, stores the new password
        user.setUserPassword("changed");
        // After the update the old password no longer passes, so updateUser overwrites the stored
        // password rather than adding a second matching row.
        users.updateUser(user);
        assertTrue(users.existsUserWithPassword("u100", "acme", "changed"));
        assertFalse(users.existsUserWithPassword("u100", "acme", "secret"));
    }

    @Test
    public void rememberedLoginIsReadBackAndCleared() {
        LoginDbHelper logins = new LoginDbHelper(RuntimeEnvironment.getApplication());
        EmployeeLogin login = new EmployeeLogin();
        login.setUser_id("u100");
        login.setOrg_code("acme");
        login.setPassword("secret");
        login.setIsLoggedin_web(1);
        login.setIsDeleted(0);
        logins.insertLogin(login);

        // Exactly one row after a single insert; after deleteAll the same count must drop to zero.
        assertEquals(1, logins.count());
        EmployeeLogin stored = logins.getLogin();
        assertEquals("u100", stored.getUser_id());
        assertEquals("acme", stored.getOrg_code());
        assertEquals(0, stored.getIsDeleted());
        logins.deleteAll();
        assertEquals(0, logins.count());
    }
}
