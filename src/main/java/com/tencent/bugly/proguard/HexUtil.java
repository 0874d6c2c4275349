/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte with the
 * high nibble first. Decoding accepts either letter case through hexCharToByte. runSelfTest
 * round-trips a million generated strings through bytesToHex and hexToBytes, printing any mismatch
 * and the elapsed milliseconds.
 */
package com.tencent.bugly.proguard;

public class HexUtil {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'};

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return EMPTY_BYTES;
        }

        // An odd-length string drops its last character, so "1F2" yields one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            char hi = hex.charAt(i * 2);
            char low = hex.charAt(i * 2 + 1);
            // High digit times 16 plus low digit: "1F" gives 1*16+15 = 31, and "FF" gives 255,
            // which the cast stores as -1.
            byte b = (byte) (hexCharToByte(hi) * 16 + hexCharToByte(low));
            bytes[i] = b;
        }
        return bytes;
    }

    // Characters that are not hex digits map to 0
    public static byte hexCharToByte(char ch) {
        byte b = 0;
        if ((ch >= '0') && (ch <= '9')) {
            b = (byte) (ch - 48);
        } else if ((ch >= 'a') && (ch <= 'f')) {
            b = (byte) (ch - 97 + 10);
        } else if ((ch >= 'A') && (ch <= 'F')) {
            b = (byte) (ch - 65 + 10);
        }
        return b;
    }

    public static String byteToHex(byte b) {
        // The byte is sign-extended before the shift, so the cast and mask keep only the high
        // nibble: 0xAB (-85) shifts to 0x0FFFFFFA, casts to 0xFA and masks to 0xA, giving "AB".
        char[] chars = {HEX_CHARS[((byte) (b >>> 4)) & 0xF], HEX_CHARS[(b & 0xF)]};
        return new String(chars);
    }

    public static String bytesToHex(byte[] bytes) {
        // Null and empty input both give null, not an empty string.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            chars[i * 2] = HEX_CHARS[((byte) (b >>> 4)) & 0xF];
            chars[i * 2 + 1] = HEX_CHARS[b & 0xF];
        }
        return new String(chars);
    }

    public static byte hexToByte(String hex) {
        // Only a one-character string is decoded; null or any other length gives 0, the same as a
        // non-hex character.
        if (hex == null || hex.length() != 1) {
            return 0;
        }
        return hexCharToByte(hex.charAt(0));
    }

    public static void runSelfTest(String[] params) {
        long costTime = System.currentTimeMillis();
        for (int i = 0; i < 1000000; i++) {
            String temp = StringEncoder.format("234", i);
            // Encodes the string's bytes in the platform default charset and decodes them back, so
            // a mismatch means the hex round trip lost data.
            byte[] result = hexToBytes(bytesToHex(temp.getBytes()));
            if (!new String(result).equals(temp)) {
                System.out.println("error:" + temp);
            }
        }
        costTime = System.currentTimeMillis() - costTime;
        System.out.println("use:" + costTime);
    }
}
