/*
 * Resolves a path in one static call: the Uri scheme picks the branch, a content Uri's display
 * name is read by a query, and its bytes are streamed into the app's cache directory.
 */
package com.zennenor.empoweredtls.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri into a path the app can read: file Uris as they are, content Uris
 * copied into the cache under their display name. Returns null for anything else.
 */
public class UriPathResolver {

    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String name = null;
        // Only the first row's display name is used. A null cursor, an empty result or a missing
        // column leaves name null, and the method returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = index < 0 ? null : cursor.getString(index);
            }
        }
        if (name == null) {
            return null;
        }
        // new File(name).getName() keeps only the last segment, so "a/b.pdf" is written as
        // cache/b.pdf. A later pick with the same name overwrites the earlier copy.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }
}
