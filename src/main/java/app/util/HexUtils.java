/*
 * Converts between bytes, hex text and GBK-decoded strings: bytesToHexString writes two uppercase
 * hex digits per byte, hexToGbkString parses hex pairs back into bytes and decodes them as GBK,
 * and isHexLiteral tests whether a string looks like a "0x"-prefixed hex number, relying on
 * TextCheckUtils for its punctuation and Chinese checks.
 */
package app.util;

public abstract class HexUtils {

    public static final String bytesToHexString(byte[] src) {
        StringBuffer stringBuilder = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255 so negatives print as two
            // digits, e.g. -1 becomes "ff".
            String hv = Integer.toHexString(src[i] & 0xFF);
            // toHexString drops leading zeros, so values below 16 get a "0" prepended, e.g. 5
            // becomes "05"; an empty array yields "".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }

            stringBuilder.append(hv.toUpperCase());
        }

        return stringBuilder.toString();
    }

    public static boolean isHexLiteral(String str) {
        if (str.length() < 2) {
            return false;
        }

        // The first two characters must be exactly "0x"; an uppercase "0X" prefix is rejected.
        if (!str.substring(0, 2).contains("0x")) {
            return false;
        }

        str = str.substring(2);
        // After the prefix, any letter g–z or G–Z, any Unicode punctuation or any character in the
        // Chinese range fails the test; other characters such as spaces are not rejected, and "0x"
        // alone passes with an empty remainder.
        if (str.contains("g") ||
                str.contains("h") ||
                str.contains("i") ||
                str.contains("j") ||
                str.contains("k") ||
                str.contains("l") ||
                str.contains("m") ||
                str.contains("n") ||
                str.contains("o") ||
                str.contains("p") ||
                str.contains("q") ||
                str.contains("r") ||
                str.contains("s") ||
                str.contains("t") ||
                str.contains("u") ||
                str.contains("v") ||
                str.contains("w") ||
                str.contains("x") ||
                str.contains("y") ||
                str.contains("z") ||
                str.contains("G") ||
                str.contains("H") ||
                str.contains("I") ||
                str.contains("J") ||
                str.contains("K") ||
                str.contains("L") ||
                str.contains("M") ||
                str.contains("N") ||
                str.contains("O") ||
                str.contains("P") ||
                str.contains("Q") ||
                str.contains("R") ||
                str.contains("S") ||
                str.contains("T") ||
                str.contains("U") ||
                str.contains("V") ||
                str.contains("W") ||
                str.contains("X") ||
                str.contains("Y") ||
                str.contains("Z") ||
                TextCheckUtils.containsPunctuation(str) ||
                TextCheckUtils.containsChinese(str)) {
            return false;
        }

        return true;
    }

    public static String hexToGbkString(String sIn) {
        if (sIn == null || sIn.equals(""))
            return null;
        sIn = sIn.replace(" ", "");
        // Spaces are removed first; an odd trailing digit is dropped because the length is halved,
        // e.g. "41 42 4" gives the bytes 0x41 0x42 and decodes to "AB".
        byte[] bytes = new byte[sIn.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                // A pair that does not parse as hex only prints a stack trace and leaves that byte
                // as 0.
                bytes[i] = (byte) (0xff & Integer.parseInt(sIn.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If GBK decoding throws, the space-stripped input is returned unchanged.
        String out = sIn;
        try {
            out = new String(bytes, "gbk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
}
