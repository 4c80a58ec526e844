package com.zennenor.empoweredtls.utils;

import android.util.Base64;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private final static String keyAlgorithm = CryptoConfig.keyAlgorithm;
    private static String cipherTransform = CryptoConfig.cipherTransformation;
    private static String keyFactoryAlgorithm = CryptoConfig.keyFactoryAlgorithm;
    private final static String keyText = CryptoConfig.keyText;

    /**
     * Decryption using the specified cipher transformation
     *
     * @param ciphertext encoded (base64), encrypted text
     * @return decrypted, plain text
     * @throws Exception
     */
    static public String decrypt(String ciphertext) throws Exception
    {
        Cipher cipher = Cipher.getInstance(cipherTransform);

        byte[] keyBytes = new byte[16];
        byte[] keyIV = keyText.getBytes("UTF-8");
        int length = (keyIV.length > 16 ? 16 : keyIV.length);
        System.arraycopy(keyIV, 0, keyBytes, 0, length);

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, keyAlgorithm);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
        byte[] results = new byte [ciphertext.length()];

        try {
            results = cipher.doFinal(Base64.decode(ciphertext, Base64.DEFAULT));
        } catch (Exception e) {
            DebugLog.logWarning("Erron in Decryption", e.toString());
            throw e;
        }
        return new String(results, "UTF-8");
    }

    /**
     * Encryption using the specified cipher transformation
     *
     * @param value plain text
     * @return Encrypted value, base64 encoded
     * @throws Exception
     */
    static public String encrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance(cipherTransform);

        byte[] keyBytes = new byte[16];
        byte[] keyIV = keyText.getBytes("UTF-8");
        int length = (keyIV.length > 16 ? 16 : keyIV.length);
        System.arraycopy(keyIV, 0, keyBytes, 0, length);

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, keyAlgorithm);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);

        byte[] results = cipher.doFinal(value.getBytes("UTF-8"));
        return Base64.encodeToString(results, Base64.DEFAULT);
    }

    /**
     * Decrypts a hex encoded value with a key derived from the password
     *
     * @param password password the key is derived from
     * @param hexEncryptedString hex encoded, encrypted text
     * @return decrypted text, or an empty string on failure
     */
    public static String decryptWithPassword(String password, String hexEncryptedString) {
        try {

            SecretKeyFactory factory = SecretKeyFactory.getInstance(keyFactoryAlgorithm);
            KeySpec spec = new PBEKeySpec(password.toCharArray(), password.getBytes(), 128, 256);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKeySpec secretKey = new SecretKeySpec(tmp.getEncoded(), keyAlgorithm);

            Cipher cipher = Cipher.getInstance(keyAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKey); // cipher decryption

            return new String(cipher.doFinal(hexToBytes(hexEncryptedString)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Converts a hex string to bytes
     *
     * @param hexString hex encoded value
     * @return decoded bytes
     * @throws Exception
     */
    private static byte[] hexToBytes(String hexString) throws Exception {

        byte bytes[] = new byte[hexString.length() / 2];


        for (int i = 0; i < bytes.length; i++) {
            int index = i * 2;

            int v = Integer.valueOf(hexString.substring(index, index + 2), 16).intValue();

            bytes[i] = (byte) v;
        }
        return bytes;
    }

}
