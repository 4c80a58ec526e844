/*
 * Checks that AesCrypto turns a string into different text and decrypts it back, and that
 * MimeTypeUtils sorts MIME types and file names into the kinds the viewers expect.
 */
package com.zennenor.empoweredtls.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoAndMimeRulesTest {

    @Test
    public void aesEncryptsWithTheRunsValuesAndDecryptsBack() throws Exception {
        String cipherText = AesCrypto.encrypt("12completed");

        // The cipher text is trimmed before comparing, so trailing whitespace or a line break in
        // the encoder's output cannot make this pass or fail.
        assertNotEquals("12completed", cipherText.trim());
        // Decryption gets the untrimmed cipher text, exactly as encrypt returned it.
        assertEquals("12completed", AesCrypto.decrypt(cipherText));
    }

    @Test
    public void mimeTypesAreClassifiedAsTheViewersExpect() {
        // An upper-case type still counts as an image.
        assertTrue(MimeTypeUtils.isImage(MimeTypeUtils.getMediaType("IMAGE/PNG")));
        // Parameters after the semicolon do not stop the category from reading as video.
        assertTrue(MimeTypeUtils.isVideo(MimeTypeUtils.getMimeCategory("video/mp4; codecs=avc1")));
        assertTrue(MimeTypeUtils.isAudio("audio/mpeg"));
        // Null is not an image, and no exception is thrown.
        assertFalse(MimeTypeUtils.isImage(null));
        assertEquals("application/pdf", MimeTypeUtils.getFileType("handbook.pdf"));
        assertTrue(MimeTypeUtils.isOnlineReadable(MimeTypeUtils.getFileType("handbook.pdf")));
        assertTrue(MimeTypeUtils.isOnlinePlayable(MimeTypeUtils.getFileType("video/mp4")));
        assertTrue(MimeTypeUtils.isOnlineViewable(MimeTypeUtils.getFileType("photo.jpg")));
        // A zip file maps to a type that the online viewer refuses.
        assertFalse(MimeTypeUtils.isOnlineViewable(MimeTypeUtils.getFileType("archive.zip")));
    }
}
