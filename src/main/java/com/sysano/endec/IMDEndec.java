package com.sysano.endec;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IMDEndec {
    private final Cipher cipher;
    private final int KEY_LENGTH = 16;
    private final int IV_LENGTH = 8;
    private final int DATA_LENGTH = -1; // -1 means no check is performed


    public IMDEndec() throws NoSuchPaddingException, NoSuchAlgorithmException
    {
        // Every call re-inits this shared Cipher, so one instance must not be used from several
        // threads at once.
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    /**
     * Encrypts the input data using the provided key using AES_CBC
     *
     * @param data  message encrypt
     * @param key   16 chars AES encryption key
     * @param iv    8 chars initialization vector, only validated; a zero IV is used
     * @return URL-encoded Base64 of the encrypted data
     */
    public String encrypt(String data, String key, String iv) throws
            InvalidAlgorithmParameterException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException {
        // CBC init needs a 16-byte IV, one AES block; the iv argument never reaches it.
        byte[] ivBytes = new byte[16];
        String encryptedData = null;

        if(isArgValid(data, DATA_LENGTH) &&
           isArgValid(key, KEY_LENGTH)   &&
           isArgValid(iv, IV_LENGTH) ){

            // Plaintext uses the platform default charset, the same one decrypt uses to rebuild
            // the String.
            byte[] dataBytes = data.getBytes();
            // Sixteen UTF-16LE chars give 32 bytes, so the key is AES-256; a different key length
            // changes the AES variant or fails in init.
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_16LE);

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);

            encryptedData = Base64.getEncoder().encodeToString(cipher.doFinal(dataBytes));

            // Base64 output can hold '+', '/' and '=', so it is URL-encoded last; decrypt undoes
            // these steps in reverse order.
            encryptedData = URLEncoder.encode(encryptedData, StandardCharsets.UTF_8);
        }
        return encryptedData;
    }


    /**
     * Decrypts the input data using the provided key using AES_CBC
     *
     * @param encryptedMessage  message decrypt
     * @param key   16 chars AES encryption key
     * @param iv    8 chars initialization vector, only validated; a zero IV is used
     * @return decrypted message
     * @throws InvalidAlgorithmParameterException   if decryption parameters are not valid
     * @throws InvalidKeyException                  if key is not valid
     * @throws IllegalBlockSizeException            cipher unexpected error
     * @throws BadPaddingException                  decryption has failed
     */
    public String decrypt(String encryptedMessage, String key, String iv)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {

        byte[] ivBytes = new byte[16];

        String decodedEncryptedMsg = URLDecoder.decode(encryptedMessage, StandardCharsets.UTF_8);

        // This decode runs before the key and iv checks, so malformed input fails here first.
        byte[] encryptedBytes = Base64.getDecoder().decode(decodedEncryptedMsg);

        // Check if input of decryption method is correct
        byte[] clearMessage = null;
        if(isArgValid(key, KEY_LENGTH) && isArgValid(iv, IV_LENGTH)) {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_16LE);

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec ,ivSpec);

            clearMessage = cipher.doFinal(encryptedBytes);


        }

        // This always holds, because isArgValid throws rather than returning false.
        assert clearMessage != null;
        return new String(clearMessage);
    }


    /**
     * Checks if the argument is valid
     * Used for checking the decrypts and encrypts input
     *
     * @param arg       value to check
     * @param argLength required length, or -1 for no length and space check
     * @return validation result
     */
    private boolean isArgValid(String arg, int argLength)
    {
        // A null argument throws NullPointerException here.
        if(arg.isBlank()) // whitespaces
            throw new IllegalArgumentException("input argument is blank");
        // Data may contain spaces, but key and iv may not.
        if(arg.contains(" ") && argLength != DATA_LENGTH)   // whitespaces
            throw new IllegalArgumentException("input argument contain spaces");
        // Length is counted in UTF-16 chars, not bytes.
        if(arg.length() != argLength && argLength != DATA_LENGTH) // wrong length
            throw new IllegalArgumentException("input argument is not "+argLength+" chars long");

        return true;
    }

}
