/*
 * Reads length-prefixed data from a MifareUltralight NFC tag and turns byte arrays into uppercase
 * hex text. readMifareData connects, decodes the text stored from page 7 and checks it against an
 * allowed list, then authenticates with four password bytes built by reorderKey and compares the
 * tag's reply with an expected value. Only then does it read 96 bytes from page 0x13 with
 * concatBytes, strip the two-digit length prefix and return the payload through bytesToHex. The
 * connection is closed in a finally block whichever way the read ends.
 */
package app.util;

import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public abstract class NfcTagReader {

    private final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * The total length is summed first so one array is allocated, then each input is copied in
     * argument order; no inputs give an empty array.
     */
    public static byte[] concatBytes(byte[]... array) {
        int length = 0;
        for (byte[] arr : array) {
            length += arr.length;
        }
        byte[] result = new byte[length];
        int index = 0;
        for (byte[] arr : array) {
            System.arraycopy(arr, 0, result, index, arr.length);
            index += arr.length;
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two uppercase digits, high nibble first, e.g. 0x1B becomes "1B".
            int v = bytes[i] & 0xFF;
            hex[i * 2 + 0] = HEX_CHARS[v >>> 4];
            hex[i * 2 + 1] = HEX_CHARS[v & 0x0F];
        }

        return new String(hex);
    }

    /**
     * Returns the payload as uppercase hex on success, "error" when the tag's UID text is not in
     * validUIDsFromDB or the password reply is shorter than two bytes, and null when the tag lacks
     * MifareUltralight support, the reply differs from hzPasswordFromDB, the length prefix is
     * missing or invalid, or any I/O fails.
     */
    public static String readMifareData(Tag hzTag, String hzInputFromDB, ArrayList<String> validUIDsFromDB, String hzPasswordFromDB) {
        MifareUltralight allHzTag = MifareUltralight.get(hzTag);

        if (allHzTag != null) {
            String reorderedKey = NfcTagReader.reorderKey(hzInputFromDB);
            // hzInputFromDB needs at least four characters for reorderKey, and the command below
            // uses only the first four bytes of the reordered key.
            byte[] passwordBytes = reorderedKey.getBytes();
            byte[] expectedPack = hzPasswordFromDB.getBytes();
            byte[] pack = null;

            try {
                // NFC标签连接
                allHzTag.connect();

                // readPages returns four pages (16 bytes) starting at page 7; the hex text is cut
                // at its first "FE" and the part before it is decoded as GBK to get the UID
                // checked below.
                byte[] uidLibFromTag = allHzTag.readPages(0x7);
                String uids = HexUtils.bytesToHexString(uidLibFromTag).split("FE")[0];
                String uid = HexUtils.hexToGbkString(uids);

                // 可解UID库校验
                if (!validUIDsFromDB.contains(uid)) {
                    return "error";
                }

                // 发送口令验证命令 (0x1B + 4字节口令)
                byte[] configure = new byte[]{
                        (byte) 0x1B, passwordBytes[0], passwordBytes[1], passwordBytes[2], passwordBytes[3]
                };
                pack = allHzTag.transceive(configure);
                // 获取口令验证结果
                if (pack.length < 2) {
                    return "error";
                }

                String packHex = NfcTagReader.bytesToHex(pack);
                String expectedPackHex = NfcTagReader.bytesToHex(expectedPack);

                // Both sides are uppercase hex from bytesToHex and are lowercased before their
                // hash codes are compared; the bytes of hzPasswordFromDB are the expected reply.
                if (packHex.toLowerCase(Locale.ROOT).hashCode() != expectedPackHex.toLowerCase(Locale.ROOT).hashCode()) {
                    return null;
                }

                // Each read returns four pages, so starting pages four apart give the contiguous
                // pages 0x13 through 0x2A, 96 bytes in all.
                byte[] org0 = allHzTag.readPages(0x13);
                byte[] org1 = allHzTag.readPages(0x17);
                byte[] org2 = allHzTag.readPages(0x1B);
                byte[] org3 = allHzTag.readPages(0x1F);
                byte[] org4 = allHzTag.readPages(0x23);
                byte[] org5 = allHzTag.readPages(0x27);

                byte[] page = NfcTagReader.concatBytes(org0, org1, org2, org3, org4, org5);

                // 前两个字符为数据长度
                String pageStr = new String(page, StandardCharsets.UTF_8);
                if (pageStr.length() < 2) {
                    return null;
                }
                int end;
                try {
                    // The two leading digits n give end = n + 1, so bytes 2 to n are kept, e.g.
                    // "05ABCD…" keeps "ABCD". "01" returns an empty string, "00" gives end 1 and
                    // returns null, and n above 95 pads the copy with zero bytes past the 96 read.
                    end = Integer.parseInt(pageStr.substring(0, 2)) + 1;
                } catch (NumberFormatException e) {
                    return null;
                }
                if (end < 2) {
                    return null;
                }
                page = Arrays.copyOfRange(page, 2, end);
                String hexCmp = bytesToHex(page);

                return hexCmp;

            } catch (IOException e) {
                return null;
            } finally {
                try {
                    allHzTag.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Returns the tag's hardware ID as uppercase hex with no separators.
     */
    public static String getTagUid(Tag tag) {
        byte[] uidBytes = tag.getId();
        String uid = NfcTagReader.bytesToHex(uidBytes);
        return uid;
    }

    /**
     * Takes the first four characters in the order 2, 1, 0, 3, e.g. "abcd" becomes "cbad"; later
     * characters are dropped and fewer than four throw.
     */
    public static String reorderKey(String input) {
        char[] chars = input.toCharArray();

        return String.valueOf(chars[2]) + chars[1] + chars[0] + chars[3];
    }
}
