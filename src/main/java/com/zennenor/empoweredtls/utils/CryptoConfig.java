package com.zennenor.empoweredtls.utils;

import com.zennenor.empoweredtls.view.WelcomeActivity;

/**
 * Values from the native library; none is held here. WelcomeActivity writes the first group from
 * its native methods. The names AesCrypto and SignatureVerifier read take the same native values
 * when this class is first loaded, since a field read cannot alias another field.
 */
public class CryptoConfig {
    public static String algorithm, encryptionDescription, decodeKey, hexKey, key, allowedToProceed, allowedToProceedSha;

    public static String keyAlgorithm = WelcomeActivity.getAlgorithmMethod();
    public static String cipherTransformation = WelcomeActivity.getEncryptionDescritionMethod();
    public static String keyFactoryAlgorithm = WelcomeActivity.decodeKey();
    public static String keyText = WelcomeActivity.getKEY();
    public static String appSignatureSha1 = WelcomeActivity.isAllowedToProceed();
    public static String appSignatureShaBase64 = WelcomeActivity.isAllowedToProceedSHA();
}
