/*
 * Checks how FileParsing turns a chosen firmware file into bytes, chosen by its extension: .gbl is
 * read whole, .hex and .txt as hex byte pairs, .s19 and .uvs as records whose check must hold, and
 * other extensions give null. Each test writes its input into a temporary folder and passes it in
 * as a file Uri.
 */
package cn.com.selnofen.oeota.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import cn.com.selnofen.oeota.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileParsingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // The static MainActivity.mContext is set to Robolectric's application before each test,
        // since these tests start no activity.
        MainActivity.mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the text as ASCII into a new file in the temporary folder and returns its file Uri;
     * newFile fails on a name already used, so each name appears once per test.
     */
    Uri file(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return Uri.fromFile(file);
    }

    @Test
    public void gblIsReadWholeAndHexAndTxtAsTheirBytePairs() throws Exception {
        File gbl = folder.newFile("fw.gbl");
        byte[] firmware = {(byte) 0xEB, 0x17, (byte) 0xA6, 0x03, 0x00, (byte) 0xFF};
        Files.write(gbl.toPath(), firmware);
        assertArrayEquals(firmware, FileParsing.readFileFromUri_gbl(Uri.fromFile(gbl)));
        assertArrayEquals(firmware, FileParsing.readFileToBytes(gbl));

        // Every pair after each colon is kept, the check bytes and the end record included, and an
        // upper-case extension still counts.
        assertArrayEquals(new byte[]{0x02, 0x00, 0x00, 0x00, 0x12, 0x34, (byte) 0xB8, 0x00, 0x00, 0x00, 0x01, (byte) 0xFF},
                FileParsing.readChosenFile(file("fw.HEX", ":020000001234B8\r\n:00000001FF\r\n")));
        assertArrayEquals(new byte[]{0x0A, 0x1B, 0x2C}, FileParsing.readChosenFile(file("fw.txt", "0A 1B 2C")));
        assertArrayEquals(new byte[]{0x0A, 0x1B, 0x2C, 0x3D}, FileParsing.readChosenFile(file("fw2.txt", "0A 1B\r\n2C 3D\r\n")));
        assertNull(FileParsing.readChosenFile(file("fw.bin", "0A1B")));
    }

    @Test
    public void s19RecordsGiveTheirDataWhenEveryChecksumHolds() throws Exception {
        String good = "S00600004844521B\nS107000001020304EE\nS2080100000A0B0CD5\nS9030000FC\n";
        // Only S1 and S2 data come out, after their 2- and 3-byte addresses; the S1 check is the
        // ones' complement of 07+00+00+01+02+03+04 = 0x11, that is 0xEE.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 0x0A, 0x0B, 0x0C}, FileParsing.readChosenFile(file("fw.s19", good)));
        assertNull(FileParsing.readChosenFile(file("bad.s19", "S107000001020304EF\n")));
    }

    @Test
    public void uvsRecordsCarryTheirCrc8() throws Exception {
        String data = "000102030405060708090A0B0C0D0E0F";
        byte[] expected = new byte[19];
        expected[0] = 0x20;
        expected[1] = 0x10;
        for (int i = 0; i < 16; i++) {
            expected[3 + i] = (byte) i;
        }
        // The leading AA 13 and the closing check byte are not in the result, and a check byte one
        // off gives null.
        assertArrayEquals(expected, FileParsing.readChosenFile(file("fw.uvs", "AA131000" + data + "19\n")));
        assertNull(FileParsing.readChosenFile(file("bad.uvs", "AA131000" + data + "18\n")));
    }
}
