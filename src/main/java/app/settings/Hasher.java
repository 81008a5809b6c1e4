/*
 * Produces MD5 hex digests and Base64 text from strings, and gives each instance a random salt
 * that Gson can serialise under the key "salt".
 */
package app.settings;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Hasher {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("salt")
    private String salt = "" + randomNumber();

    public Hasher() {
        md5("acmeapps" + salt);
    }

    private int randomNumber() {
        Random rand = new Random();
        // Gives 0 to 899, so the salt is one to three decimal digits.
        return rand.nextInt(900);
    }

    /**
     * Returns the MD5 digest of the input as lowercase hex, or null if MD5 is unavailable.
     */
    public static String md5(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hex = new StringBuilder();
            for (byte value : hash) {
                // A negative byte is formatted as its unsigned value, so -1 becomes "ff"; the
                // 16-byte digest therefore always yields 32 characters.
                hex.append(String.format("%02x", value));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String base64(String input) {
        // Base64.DEFAULT wraps long output into lines and ends it with a newline, so the returned
        // string carries line breaks.
        byte[] encoded = Base64.encode(input.getBytes(), Base64.DEFAULT);
        return new String(encoded);
    }
}
