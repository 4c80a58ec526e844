/*
 * Stand-in LMS server (see LmsServer): log-in, token check, organisation, permissions, terms,
 * passwords, version and the other account calls, answered from the seed's "account" section.
 */
package stub.lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AccountRoutes {

    static void register(LmsServer s) {
        s.onOpen("POST", "token", r -> logIn(s, r.form()));
        s.on("GET", "api/v1/account/checktoken", r -> 1);
        s.on("GET", "api/v1/organization/detail", r -> {
            JsonObject org = organization(s, r.user.get("orgCode").getAsString());
            JsonObject out = new JsonObject();
            out.add("customerCode", org.get("customerCode"));
            out.add("subOrgValue", org.get("subOrgValue"));
            return out;
        });
        s.on("GET", "api/v1/mobilepermissions", r -> r.user.getAsJsonArray("permissions"));
        s.on("GET", "api/v1/account/termsandpasswordflag", r -> {
            JsonObject out = new JsonObject();
            out.add("isTermsConditionsAccepted", r.user.get("isTermsConditionsAccepted"));
            out.add("isPasswordModified", r.user.get("isPasswordModified"));
            return out;
        });
        s.onOpen("GET", "api/v1/organization/onpremise", r -> {
            JsonObject org = organization(s, r.q("orgCode"));
            JsonObject out = new JsonObject();
            out.addProperty("isOnPremise", org != null && org.get("isOnPremise").getAsBoolean());
            return out;
        });
        s.onOpen("GET", "api/v1/version/latest", r ->
                LmsServer.find(s.list("account", "versions"), "appName", r.q("appName")));
        s.on("GET", "api/v1/terms", r -> {
            JsonObject out = new JsonObject();
            out.add("licenseAgreementDescription", s.section("account").get("terms"));
            return out;
        });
        s.on("POST", "api/v1/terms/accept", r -> {
            r.user.addProperty("isTermsConditionsAccepted", true);
            JsonObject out = new JsonObject();
            out.addProperty("isTermsConditionsAccepted", true);
            return out;
        });
        s.on("POST", "api/v1/account/changepassword", r -> {
            JsonObject b = r.jsonObject();
            String current = decrypt(text(b, "currentPassword"));
            String next = decrypt(text(b, "newPassword"));
            if (!current.equals(r.user.get("password").getAsString()) || !next.equals(decrypt(text(b, "repeatPassword")))) return false;
            if (!setPassword(r.user, next)) return false;
            r.user.addProperty("isPasswordModified", true);
            return true;
        });
        s.on("POST", "api/v1/account/logout", r -> {
            s.revoke(r.token);
            return null;
        });
        // A partner portal's user, named by the token the portal handed the app; the log-in that
        // follows may then go without a password.
        s.on("GET", "api/v1/sso/userinfo", r -> {
            r.user.addProperty("ssoVerified", true);
            JsonObject out = new JsonObject();
            out.add("employeecode", r.user.get("userId"));
            out.add("officialemail", r.user.get("email"));
            out.add("sub", r.user.get("userId"));
            out.add("preferred_username", r.user.get("name"));
            return out;
        });
        // The reset calls carry no token: the user is named by the encrypted user id and org code.
        s.onOpen("POST", "api/v1/account/forgotpassword", r -> {
            JsonObject b = r.jsonObject();
            JsonObject user = user(s, decrypt(text(b, "orgCode")), decrypt(text(b, "userId")));
            if (user == null) return LmsServer.Reply.status(400, "No such user.");
            // sent to the user by mail in the real service; here it stays in the user's record
            user.addProperty("otp", String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
            return new JsonObject();
        });
        s.onOpen("POST", "api/v1/account/verifyotp", r -> otpUser(s, r.jsonObject()) != null);
        s.onOpen("POST", "api/v1/account/newpassword", r -> {
            JsonObject b = r.jsonObject();
            JsonObject user = otpUser(s, b);
            String next = decrypt(text(b, "newPassword"));
            if (user == null || next.isEmpty() || !next.equals(decrypt(text(b, "confirmPassword")))) return false;
            if (!setPassword(user, next)) return false;
            user.remove("otp");
            return true;
        });
    }

    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    /** The user that the request's encrypted user id, org code and OTP name, or null. */
    static JsonObject otpUser(LmsServer s, JsonObject b) throws Exception {
        JsonObject user = user(s, decrypt(text(b, "organizationCode")), decrypt(text(b, "userID")));
        String otp = decrypt(text(b, "otp"));
        return user != null && user.has("otp") && user.get("otp").getAsString().equals(otp) ? user : null;
    }

    /** Sets a new password unless it is one of the user's last five. */
    static boolean setPassword(JsonObject user, String password) {
        if (!user.has("previousPasswords")) user.add("previousPasswords", new JsonArray());
        JsonArray previous = user.getAsJsonArray("previousPasswords");
        if (password.equals(user.get("password").getAsString())) return false;
        for (com.google.gson.JsonElement p : previous) {
            if (p.getAsString().equals(password)) return false;
        }
        previous.add(user.get("password").getAsString());
        while (previous.size() > 4) previous.remove(0);
        user.addProperty("password", password);
        return true;
    }

    static JsonObject organization(LmsServer s, String orgCode) {
        for (com.google.gson.JsonElement e : s.all("organizations")) {
            if (e.getAsJsonObject().get("orgCode").getAsString().equalsIgnoreCase(orgCode)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject user(LmsServer s, String orgCode, String userId) {
        for (com.google.gson.JsonElement e : s.all("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("orgCode").getAsString().equalsIgnoreCase(orgCode)
                    && u.get("userId").getAsString().equalsIgnoreCase(userId)) return u;
        }
        return null;
    }

    /** The token call: user id and password come encrypted, the password hashed as the org asks. */
    static Object logIn(LmsServer s, Map<String, String> form) throws Exception {
        String userId = decrypt(form.get("user_id"));
        String password = decrypt(form.get("password"));
        JsonObject org = organization(s, form.get("org_code"));
        JsonObject user = org == null ? null : user(s, form.get("org_code"), userId);
        if (user == null) return LmsServer.Reply.status(400, "The user name or password is incorrect.");
        if (user.has("locked") && user.get("locked").getAsBoolean()) return LmsServer.Reply.status(413, "Account locked.");
        if (user.has("expired") && user.get("expired").getAsBoolean()) return LmsServer.Reply.status(412, "Account expired.");
        String stored = user.get("password").getAsString();
        String expected = org.get("isOnPremise").getAsBoolean() ? user.get("userId").getAsString() + stored : sha512(stored);
        boolean signedOn = org.has("sso") && org.get("sso").getAsBoolean() && "1".equals(form.get("isMobile"))
                && user.remove("ssoVerified") != null;
        if (!signedOn && !expected.equals(password)) return LmsServer.Reply.status(400, "The user name or password is incorrect.");
        JsonObject out = new JsonObject();
        out.addProperty("access_token", s.issueToken(user));
        out.addProperty("token_type", "bearer");
        return out;
    }

    static String sha512(String value) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(value.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** Decrypts as the app encrypts, with the run's native-lib values. */
    static String decrypt(String base64) throws Exception {
        if (base64 == null) return "";
        Cipher cipher = cipher(Cipher.DECRYPT_MODE);
        if (cipher == null) return "";
        try {
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception wrongKey) {
            return "";
        }
    }

    /** The app's cipher with the run's native-lib values, or null when the run supplies none. */
    static Cipher cipher(int mode) throws Exception {
        String algorithm = System.getProperty("native-lib.getAlgorithmMethod");
        String transformation = System.getProperty("native-lib.getEncryptionDescritionMethod");
        String keyText = System.getProperty("native-lib.getKEY");
        if (algorithm == null || transformation == null || keyText == null) return null;
        byte[] key = new byte[16];
        byte[] text = keyText.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(text, 0, key, 0, Math.min(16, text.length));
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(key, algorithm), new IvParameterSpec(key));
        return cipher;
    }
}
