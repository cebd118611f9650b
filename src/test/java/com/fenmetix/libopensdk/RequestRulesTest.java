package com.fenmetix.libopensdk;

import static org.junit.Assert.assertEquals;

import com.fenmetix.libopensdk.utils.EncryptUtil;
import com.fenmetix.libopensdk.utils.RSAUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The two ways requests to the OpenSDK server are protected.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void v2SignIsUpperMd5OfKeyAndSortedBase64FieldsWithoutSign() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("b", "x1");
        fields.put("a", null);
        fields.put("sign", "old");
        // MD5("K" + "a=" + "b=" + Base64("x1") + "K")
        assertEquals("CCDAD9819F352221ED490E76FD4057C7", EncryptUtil.generateSignObjMap(fields, "K"));
    }

    @Test
    public void longRequestIsEncryptedInKeySizedBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        StringBuilder json = new StringBuilder("{\"grant_app\":\"10001\",\"pad\":\"");
        for (int i = 0; i < 600; i++) {
            json.append((char) ('a' + i % 26));
        }
        String plain = json.append("\"}").toString();

        byte[] sealed = Base64.getDecoder().decode(RSAUtil.encryptByPublicKey(plain,
                Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())));

        assertEquals(3 * 256, sealed.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream opened = new ByteArrayOutputStream();
        for (int offset = 0; offset < sealed.length; offset += 256) {
            opened.write(cipher.doFinal(sealed, offset, 256));
        }
        assertEquals(plain, new String(opened.toByteArray(), StandardCharsets.UTF_8));
    }
}
