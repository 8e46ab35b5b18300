/*
 * Turns strings into lowercase hex digests through a shared byte-to-hex helper: MD5 over the UTF-8
 * bytes, or SHA-1 over the ISO-8859-1 bytes.
 */
package unnamed;

import java.security.MessageDigest;

public class HashUtils {
	
	private static String toHex(byte[] data) {
		StringBuilder out = new StringBuilder();
		int digit = 0; int nibble = 0;
        
        for(int bi=0; bi < data.length; bi++) {
            // The byte is sign-extended to int, so >>> 4 alone would keep high bits; masking with
            // 0xF leaves only the top nibble. For example, 0xAB gives 10, written as 'a', and then
            // the low nibble 11 is written as 'b'.
            if ((nibble = data[bi] >>> 4 & 0xF) >= 0 && nibble <= 9)
                 digit = '0' + nibble;
            else
                digit = 'a' + (nibble - 10);
            out.append( (char) digit);
            if ((digit = data[bi] & 0xF) >= 0 && digit <= 9)
                digit = '0' + digit;
            else
                digit = 'a' + (digit - 10);
            out.append( (char) digit);
        }
        return out.toString();
	}

    /**
     * Hex MD5 of the key's UTF-8 bytes; used as a short prefs-key suffix. Any failure, including
     * a null key, returns "encoding-error" like sha1Hex.
     */
    public static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(key.getBytes("UTF-8")));
        }
        catch (Exception e) {
        	e.printStackTrace();
        	return "encoding-error";
        }
    }

    public static String sha1Hex(String key) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            // For text within Latin-1 each char becomes one byte, so key.length() equals the byte
            // count. A null key lands in the catch and returns encoding-error.
            digest.update(key.getBytes("iso-8859-1"), 0, key.length());
            return toHex(digest.digest());
        }
        catch (Exception e) {
        	e.printStackTrace();
        	return "encoding-error";
        }
    }
	
}
