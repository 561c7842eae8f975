/*
 * Tests IMDEndec against fixed known answers for encrypt and decrypt, all using one 16-character
 * key and one 8-character IV. It then checks that malformed input, key or IV is refused with
 * IllegalArgumentException, and that a well-formed but wrong key fails only once decryption
 * starts.
 */
package com.sysano.endec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.crypto.BadPaddingException;

import org.junit.jupiter.api.Test;

class IMDEndecTest {
    /**
     * Exactly 16 characters, the key length the validation asserts below demand.
     */
    private static final String KEY = "0123456789abcdef";
    /**
     * Exactly 8 characters, the IV length the validation asserts demand.
     */
    private static final String IV = "12345678";

    // Known answers from openssl enc -aes-256-cbc with the UTF-16LE key and a zero IV, then base64
    @Test
    void encryptGivesUrlEncodedBase64OfAes() throws Exception
    {
        assertEquals("90Ld75Z8s6d3Y8XlSXhX7Q%3D%3D", new IMDEndec().encrypt("hello world, 42", KEY, IV));
    }

    @Test
    void decryptUndoesUrlEncodingBase64AndAes() throws Exception
    {
        // Contains %2F and %3D, percent-encoded '/' and '=', so decrypt must URL-decode before
        // base64-decoding.
        String encrypted = "8BCuknZbFyeCVn1quCUYC5Em0OtzhT4oDaH8gjYd0gMmce%2FTD%2BzI4G5aTFJsCg%2BVU3BGVYMnOcq84cwEm6PTUw%3D%3D";
        assertEquals("The quick brown fox jumps over the lazy dog, twice over.",
                new IMDEndec().decrypt(encrypted, KEY, IV));
    }

    @Test
    void badArgumentsAreRefused() throws Exception
    {
        IMDEndec endec = new IMDEndec();
        // Real ciphertext, so each decrypt failure below comes from the key or IV alone.
        String encrypted = endec.encrypt("hello world, 42", KEY, IV);

        // Whitespace-only input yields the blank message, not the spaces one.
        assertEquals("input argument is blank",
                assertThrows(IllegalArgumentException.class, () -> endec.encrypt(" ", KEY, IV)).getMessage());
        // Right length but containing a space, so the spaces rule is what fails.
        assertEquals("input argument contain spaces",
                assertThrows(IllegalArgumentException.class, () -> endec.encrypt("x", "0123456789abcde ", IV)).getMessage());
        assertEquals("input argument is not 16 chars long",
                assertThrows(IllegalArgumentException.class, () -> endec.encrypt("x", "0123456789abcde", IV)).getMessage());
        assertEquals("input argument is not 8 chars long",
                assertThrows(IllegalArgumentException.class, () -> endec.encrypt("x", KEY, "123456789")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> endec.decrypt(encrypted, "0123456789abcdefg", IV));
        assertThrows(IllegalArgumentException.class, () -> endec.decrypt(encrypted, KEY, "1234 678"));
        // A key of valid shape passes validation; the mismatch surfaces only as a padding failure
        // during decryption.
        assertThrows(BadPaddingException.class, () -> endec.decrypt(encrypted, "fedcba9876543210", IV));
    }
}
