/*
 * Builds lowercase hex MD5 signatures: the input strings are sorted, joined between a leading salt
 * and an optional trailing salt, and hashed. getRandomSalt makes a trailing salt by hashing a
 * random UUID. Every method is static and synchronized on the class.
 */
package ru.fenvebex.fixiphonelauncher;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class SignatureUtils {
    public synchronized static String md5(String input) {
        if (input == null)
            return null;

        MessageDigest mdEnc = null;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        if (mdEnc != null) {
            mdEnc.update(input.getBytes(), 0, input.length());
            // Signum 1 makes BigInteger read the 16-byte digest as unsigned, but toString(16)
            // drops leading zero digits, so the loop pads back to 32 characters; a digest whose
            // first byte is 0x0a prints 31 characters and gets one leading "0".
            String s = new BigInteger(1, mdEnc.digest()).toString(16).toLowerCase();
            while (s.length() < 32) {
                s = "0" + s;
            }
            return s;
        } else {
            return null;
        }
    }

    public synchronized static String computeSignature(String STATIC_SALT, String randomSalt, String... strings) {
        // Sorting a copy makes the result independent of argument order: ("b","a") and ("a","b")
        // both hash STATIC_SALT + "ab" + randomSalt.
        List<String> sortedStrings = new ArrayList<>(Arrays.asList(strings));
        Collections.sort(sortedStrings);

        String out = STATIC_SALT;
        for (String s : sortedStrings) {
            out += s;
        }
        out += randomSalt;

        return SignatureUtils.md5(out);
    }

    public synchronized static String computeSignatureShort(String salt, String... strings) {
        List<String> sortedStrings = new ArrayList<>(Arrays.asList(strings));
        Collections.sort(sortedStrings);

        String out = salt;
        for (String s : sortedStrings) {
            out += s;
        }

        return SignatureUtils.md5(out);
    }

    public synchronized static String getRandomSalt() {
        String out = UUID.randomUUID().toString();
        return SignatureUtils.md5(out);
    }
}
