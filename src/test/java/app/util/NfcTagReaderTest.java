/*
 * Drives NfcTagReader.readMifareData against emulated Ultralight chips through the UltralightTag
 * shadow, checking that a refused password returns "error" while a bad prefix or a lost chip
 * returns null, then checks HexUtils hex-to-GBK decoding on spaced, odd-length and empty input.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.UltralightTag;

/** NfcTagReader's error branches on the emulated tag, with the stand-in's key; and HexUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UltralightTag.class)
public class NfcTagReaderTest {

    private static final ArrayList<String> BRANDS = new ArrayList<>(Arrays.asList("tag.example"));

    /**
     * Every read uses the same UID, key, brand list and last argument, so each assertion differs
     * only in the chip's own state.
     */
    private static String read(UltralightTag.Chip chip) {
        return NfcTagReader.readMifareData(UltralightTag.tag("04A1B2C3D4E503", chip), "1234", BRANDS, "OK");
    }

    /** A genuine tag, a foreign brand and a wrong PACK are the NFC check's own paths (NfcCheckTest). */
    @Test
    public void passwordRefusedBadLengthPrefixAndIoFailure() {
        // a tag that refuses the password answers a one-byte NAK
        UltralightTag.Chip refusing = UltralightTag.genuine("10SIG-00003");
        // Giving the chip a different password from the key passed by read makes it refuse, and
        // read reports that as "error".
        refusing.password = "9999".getBytes();
        assertEquals("error", read(refusing));
        // Replacing the genuine "10" prefix with "xx" or "00" makes read return null rather than
        // "error".
        assertNull(read(UltralightTag.genuine("xxSIG-00003")));
        assertNull(read(UltralightTag.genuine("00SIG-00003")));
        UltralightTag.Chip lost = UltralightTag.genuine("10SIG-00003");
        // A chip flagged lost also yields null, so "error" is returned only for the refused
        // password.
        lost.lost = true;
        assertNull(read(lost));
    }

    @Test
    public void hexUtils() throws Exception {
        // Hex groups separated by a space still decode into the two expected characters.
        assertEquals("你好", HexUtils.hexToGbkString("C4E3 BAC3"));
        // An odd-length input keeps only its whole bytes: "61623" decodes as "ab" and the trailing
        // digit is dropped.
        assertEquals("ab", HexUtils.hexToGbkString("61623"));
        assertNull(HexUtils.hexToGbkString(""));
        assertFalse(HexUtils.isHexLiteral("1f"));
    }
}
