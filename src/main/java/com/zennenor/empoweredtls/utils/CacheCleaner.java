/*
 * Wipes locally stored app data: course content under the app's files directory, two named
 * databases, one preferences file and the cache directories; it also decrypts the SignatureHashes
 * entries with AppState.dataKey. Every method is static and stands alone. The three course-folder
 * methods each rebuild the same CourseContent path and create the folder when it is absent, so
 * listing it never finds a missing directory. Directory removal goes through deleteRecursively.
 */
package com.zennenor.empoweredtls.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import app.security.SignatureHashes;

import java.io.File;

public class CacheCleaner {

    /**
     * Deletes every subdirectory inside the course content folder.
     */
    public static void clearCourseFolderDirectories (Context context){

        ContextWrapper contextWrapper = new ContextWrapper (context);
        File courseFolder = new File (contextWrapper.getFilesDir (), "CourseContent");
        if (!courseFolder.exists ()) courseFolder.mkdirs ();

        File[] folderFiles = courseFolder.listFiles ();

        for (int j = 0; j < folderFiles.length; j++) {

            // Only directories are removed here; plain files at the top level of the folder stay,
            // which is what separates this from deleteCourseFiles.
            if (!folderFiles[j].isFile ()){
                deleteRecursively (folderFiles[j]);
            }

        }
    }

    /**
     * Calls delete on each top-level entry without recursion, so plain files go but a subdirectory
     * is removed only if it is already empty. Each result is logged as Yes or no under the delete
     * tag.
     */
    public static void deleteCourseFiles (Context context) {

        ContextWrapper contextWrapper = new ContextWrapper (context);
        File courseFolder = new File (contextWrapper.getFilesDir (), "CourseContent");
        if (!courseFolder.exists ()) courseFolder.mkdirs ();

        File[] files = courseFolder.listFiles ();

        for (File file : files) {

            if (file.exists ()){
                DebugLog.logError ("delete", (file.delete ()) ? "Yes" : "no");
            }
        }

    }

    public static void deleteCourseZipFiles (Context context) {

        ContextWrapper contextWrapper = new ContextWrapper (context);
        File courseFolder = new File (contextWrapper.getFilesDir (), "CourseContent");
        if (!courseFolder.exists ()) courseFolder.mkdirs ();

        File[] files = courseFolder.listFiles ();

        for (int j = 0; j < files.length; j++) {

            // The extension is whatever follows the last dot of the full path:
            // .../CourseContent/intro.ZIP gives ZIP, which matches case-insensitively, while a
            // path with no dot yields the whole path and never matches.
            String[] splitText = files[j].getPath ().split ("\\.");
            String extension = splitText[splitText.length-1];

            if (extension.equalsIgnoreCase ("zip")){
                DebugLog.logError ("delete", (files[j].delete ()) ? "Yes" : "no");
            }
        }
    }

    public static void deleteAppDatabases (Context context) {

        try {
            // The two deletions run in order, so an exception from the first skips the second;
            // deleteDatabase reports a database that does not exist by returning false, which is
            // ignored here.
            context.deleteDatabase ("EmpoweredTLS");
            context.deleteDatabase ("LXP_DB");

        }
        catch (Exception e) {
            DebugLog.logException (e);
        }
    }

    public static void clearPreferences(Context context){

        // Only the myPreference file is cleared; any other preference file is left alone.
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        
        // apply empties the in-memory preferences at once and writes to disk asynchronously.
        sharedPreferences.edit().clear().apply();
    }

    public static void clearAppCache (Context context) {

        try {
            // Removes the cache directory itself along with its contents, then asks ImageCache to
            // clear its own store. Any exception is swallowed, so a failure in the first step also
            // skips the second.
            deleteRecursively(context.getCacheDir());
            new ImageCache(context).clearCache();

        } catch (Exception e) {}

    }

    //For directories, the file.delete() method will delete only empty directories.
    public static boolean deleteRecursively(File file) {

        if (file.exists() ){
            File[] contents = file.listFiles();
            if(contents == null) {
                return true;
            }
            // Children are removed before the parent's delete below; for cache/a/b.txt the call
            // recurses into a, deletes b.txt, deletes a, then deletes cache. Child results are not
            // checked, so the return value reflects only the final delete of file.
            for(int i = 0; i < contents.length; i++) {
                if(contents[i].isDirectory()) {
                    deleteRecursively(contents[i]);
                } else {
                    contents[i].delete();
                }
            }
        }
        return file.delete();
    }

    // Decrypts the stored hash salt with the app's data key
    public static String decodeConstant(){

        return AesCrypto.decryptWithPassword (AppState.dataKey, SignatureHashes.hashSalt);
    }

    // Decrypts each of the known hashes with the app's data key
    public static String[] decodeConstantsA(){

        // The result lines up with knownHashes index for index: entry i holds the decryption of
        // entry i.
        String[] text = new String [SignatureHashes.knownHashes.length];

        for (int i = 0; i < SignatureHashes.knownHashes.length; i++){

            text [i] = AesCrypto.decryptWithPassword (AppState.dataKey,SignatureHashes.knownHashes [i]);
        }

        return text;
    }

    // Decrypts each of the secondary hashes with the app's data key
    public static String[] decodeConstantsB(){

        // Same index-for-index decryption as decodeConstantsA, over secondaryHashes.
        String[] text = new String [SignatureHashes.secondaryHashes.length];

        for (int i = 0; i < SignatureHashes.secondaryHashes.length; i++){

            text [i] = AesCrypto.decryptWithPassword (AppState.dataKey,SignatureHashes.secondaryHashes [i]);
        }

        return text;
    }

}
