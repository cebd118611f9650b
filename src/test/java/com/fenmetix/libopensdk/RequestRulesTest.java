/*
 * Checks RSAUtil.encryptByPublicKey against the JDK. A fresh 2048-bit key pair encrypts a long
 * JSON string. Decrypting each 256-byte block with the private key and joining the pieces must
 * restore the text.
 */
package com.fenmetix.libopensdk;

import static org.junit.Assert.assertEquals;

import com.fenmetix.libopensdk.utils.RSAUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * A request to the OpenSDK server longer than one RSA block is sealed block by block.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void longRequestIsEncryptedInKeySizedBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        StringBuilder json = new StringBuilder("{\"grant_app\":\"10001\",\"pad\":\"");
        // The text is a 28-byte head, 600 letters and a 2-byte tail: 630 bytes, more than one
        // block can hold.
        for (int i = 0; i < 600; i++) {
            json.append((char) ('a' + i % 26));
        }
        String plain = json.append("\"}").toString();

        byte[] sealed = Base64.getDecoder().decode(RSAUtil.encryptByPublicKey(plain,
                Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())));

        // PKCS#1 padding leaves at most 245 plaintext bytes per 256-byte block, so the 630 bytes
        // are sealed as three blocks, or 768 bytes.
        assertEquals(3 * 256, sealed.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream opened = new ByteArrayOutputStream();
        // Each block must decrypt on its own, which shows the blocks were sealed separately.
        for (int offset = 0; offset < sealed.length; offset += 256) {
            opened.write(cipher.doFinal(sealed, offset, 256));
        }
        assertEquals(plain, new String(opened.toByteArray(), StandardCharsets.UTF_8));
    }
}
