/*
 * Compares the app's signing certificate with expected SHA-1 fingerprints taken from CryptoConfig
 * and reports whether the app is debuggable. checkSignatureSha hashes each signer, encodes the
 * digest as Base64 and returns 0 on the first match, or 1 otherwise. verifySignature hashes only
 * the first signer, encodes it as uppercase hex and returns a boolean. The two methods compare
 * against different constants because they encode the same kind of digest differently.
 */
package app.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.CryptoConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Verifies app signature integrity and detects debuggable builds.
 */
public class SignatureVerifier {

    private static final String expectedSha1 = CryptoConfig.appSignatureSha1;

    private static final String expectedSha1Base64 = CryptoConfig.appSignatureShaBase64;

    /**
     * Maps each byte to two uppercase hex digits, high nibble first, so the output is twice the
     * input length; for 0x3A, v=58, 58>>>4=3 and 58&0x0F=10, which gives "3A".
     */
    private static String toHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = hexArray[v >>> 4];
            hexChars[i * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    // Compute SHA1 hex from input bytes
    public static String sha1Hex(byte[] data) {
        MessageDigest md = null;
        try {
            // Asks specifically for the SHA1 implementation from the provider registered as "BC".
            md = MessageDigest.getInstance("SHA1", "BC");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        md.update(data);
        return toHex(md.digest());
    }

    public int checkSignatureSha(Context context) {
        String currentSignature = "";
        // Any exception, including a failed package lookup, also yields 1, the same result as
        // finding no matching signer.
        int returnValue = 1;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                byte[] signatureBytes = signature.toByteArray();
                MessageDigest md;
                // "SHA" is the standard algorithm name for SHA-1.
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // Base64.DEFAULT ends the encoding with a newline, and trim removes it so the
                // comparison can match the constant.
                currentSignature = currentSignature.trim();
                if (expectedSha1Base64.equals(currentSignature)) {
                    returnValue = 0;
                    break;
                }
            }
        } catch (Exception e) {
            returnValue = 1;
        }
        return returnValue;
    }

    public boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public boolean verifySignature(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] signatures = packageInfo.signatures;
        // With no signers the method returns false without touching AppState.
        if (signatures.length > 0) {
            String sha1Signature = sha1Hex(signatures[0].toByteArray());
            // Sets the shared AppState.isPaused flag before returning, whether or not the
            // signature matches.
            AppState.isPaused = true;
            return expectedSha1.equals(sha1Signature);
        }
        return false;
    }
}
