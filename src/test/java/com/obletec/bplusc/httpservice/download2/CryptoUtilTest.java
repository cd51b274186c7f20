/*
 * Checks that CryptoUtil.encrypt turns a phone number and password into a stored string that hides
 * the plain text, and that decrypt with the same key gives the text back.
 */
package com.obletec.bplusc.httpservice.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class CryptoUtilTest {

    @Test
    public void encryptedValueDecryptsBackAndDiffersFromPlainText() {
        byte[] key = "a key".getBytes();
        String plain = "13800000000 密码";

        String stored = CryptoUtil.encrypt(plain, key);

        assertNotNull(stored);
        assertFalse(stored.contains(plain));
        assertEquals(plain, CryptoUtil.decrypt(stored, key));
    }
}
