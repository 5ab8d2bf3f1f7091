package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.UltralightTag;

/** NfcTagReader against the emulated tag, with the stand-in's key; and HexUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UltralightTag.class)
public class NfcTagReaderTest {

    private static final ArrayList<String> BRANDS = new ArrayList<>(Arrays.asList("tag.example"));

    private static String read(UltralightTag.Chip chip) {
        return NfcTagReader.readMifareData(UltralightTag.tag("04A1B2C3D4E503", chip), "1234", BRANDS, "OK");
    }

    @Test
    public void readsTheSignatureOfAGenuineTag() {
        assertEquals("5349472D3030303033", read(UltralightTag.genuine("10SIG-00003")));
        assertEquals("04A1B2C3D4E503", NfcTagReader.getTagUid(UltralightTag.tag("04A1B2C3D4E503", UltralightTag.genuine(""))));
    }

    @Test
    public void brandAndPasswordBranches() {
        assertEquals("error", read(UltralightTag.chip("fake.example", "10SIG-00003")));
        // a tag that refuses the password answers a one-byte NAK
        UltralightTag.Chip refusing = UltralightTag.genuine("10SIG-00003");
        refusing.password = "9999".getBytes();
        assertEquals("error", read(refusing));
        // a reply that is not the expected PACK
        UltralightTag.Chip otherPack = UltralightTag.genuine("10SIG-00003");
        otherPack.pack = "NO".getBytes();
        assertNull(read(otherPack));
    }

    @Test
    public void lengthPrefixAndIoFailure() {
        assertEquals("41424344", read(UltralightTag.genuine("05ABCDEFGH")));
        assertNull(read(UltralightTag.genuine("xxSIG-00003")));
        assertNull(read(UltralightTag.genuine("00SIG-00003")));
        UltralightTag.Chip lost = UltralightTag.genuine("10SIG-00003");
        lost.lost = true;
        assertNull(read(lost));
    }

    @Test
    public void hexUtils() throws Exception {
        assertEquals("0AFF7F", HexUtils.bytesToHexString(new byte[]{0x0A, (byte) 0xFF, 0x7F}));
        assertEquals("你好", HexUtils.hexToGbkString("C4E3 BAC3"));
        assertEquals("ab", HexUtils.hexToGbkString("61623"));
        assertNull(HexUtils.hexToGbkString(""));
        assertTrue(HexUtils.isHexLiteral("0x1f"));
        assertFalse(HexUtils.isHexLiteral("0x1g"));
        assertFalse(HexUtils.isHexLiteral("1f"));
    }
}
