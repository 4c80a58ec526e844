package com.zennenor.empoweredtls.utils;

import java.net.URLConnection;
import java.util.Locale;

/**
 * Classifies modules by MIME type, to choose the viewer that opens them and whether they can be
 * opened online.
 */
public class MimeTypeUtils {

    /** Lower-cased MIME type without parameters; "" when unknown. */
    public static String normalizeMimeType(String mime) {
        if (mime == null) {
            return "";
        }
        int semicolon = mime.indexOf(';');
        return (semicolon < 0 ? mime : mime.substring(0, semicolon)).trim().toLowerCase(Locale.ROOT);
    }

    public static String getMediaType(String mime) {
        return normalizeMimeType(mime);
    }

    public static String getMimeCategory(String mime) {
        return normalizeMimeType(mime);
    }

    /** The MIME type of a file name, or the given MIME type itself. */
    public static String getFileType(String fileName) {
        if (fileName != null && !fileName.contains("/")) {
            fileName = URLConnection.guessContentTypeFromName(fileName);
        }
        return normalizeMimeType(fileName);
    }

    public static boolean isImage(String mime) {
        return normalizeMimeType(mime).startsWith("image/");
    }

    public static boolean isVideo(String mime) {
        return normalizeMimeType(mime).startsWith("video/");
    }

    public static boolean isAudio(String mime) {
        return normalizeMimeType(mime).startsWith("audio/");
    }

    /** Video and audio stream online. */
    public static boolean isOnlinePlayable(String mime) {
        return isVideo(mime) || isAudio(mime);
    }

    /** Documents are read online through the document viewer. */
    public static boolean isOnlineReadable(String mime) {
        String type = normalizeMimeType(mime);
        return type.equals("application/pdf") || type.startsWith("text/") || type.contains("msword")
                || type.contains("officedocument") || type.contains("ms-excel") || type.contains("ms-powerpoint");
    }

    public static boolean isOnlineViewable(String mime) {
        return isImage(mime);
    }
}
