/*
 * Reports whether the device appears rooted by running three checks in order and stopping at the
 * first that succeeds. The first looks for a decoded marker in the build tags, the second for the
 * existence of any file in a decoded path list, and the third for at least one line of output from
 * a decoded command.
 */
package app.security;

import android.os.Build;

import com.zennenor.empoweredtls.utils.CacheCleaner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootChecker {

    private static boolean checkBuildTags() {
        String tags = Build.TAGS;
        return tags != null && tags.contains(CacheCleaner.decodeConstant());
    }

    private static boolean checkSuBinaries() {
        for (String path : CacheCleaner.decodeConstantsA()) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private static boolean checkSuCommand() {
        Process process = null;
        try {
            // Any failure to start or read the process counts as not rooted, and the finally block
            // destroys the process in every case.
            process = Runtime.getRuntime().exec(CacheCleaner.decodeConstantsB());
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    public static boolean isRooted() {
        return checkBuildTags() || checkSuBinaries() || checkSuCommand();
    }
}
