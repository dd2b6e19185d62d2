/*
 * Builds files from byte parts and checks how FileTrailer.readTrailer reads text stored at the end
 * of a file. The layout is the text, then a two-byte little-endian length, then the marker as the
 * last bytes.
 */
package app.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class FileTrailerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(byte[]... parts) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (byte[] part : parts) {
                out.write(part);
            }
        }
        return file;
    }

    @Test
    public void readsTheTextBeforeLengthAndMarker() throws Exception {
        // The length {5, 0} is 5, so the five bytes before it, "hello", are returned and the
        // leading "abc" is ignored.
        assertEquals("hello", FileTrailer.readTrailer(write("abc".getBytes(), "hello".getBytes(), new byte[]{5, 0}, FileTrailer.magic)));
        // A wrong marker and a zero length both give empty text. A file too short to hold a
        // trailer gives null.
        assertEquals("", FileTrailer.readTrailer(write("abchello".getBytes(), new byte[]{5, 0}, "notmagic".getBytes())));
        assertEquals("", FileTrailer.readTrailer(write(new byte[]{0, 0}, FileTrailer.magic)));
        assertNull(FileTrailer.readTrailer(write("ab".getBytes())));
    }
}
