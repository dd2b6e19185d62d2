/*
 * readTrailer works back from the end of the file through one RandomAccessFile: matchesMagic
 * checks the last eight bytes, readLittleEndianShort reads the two bytes before them as the text
 * length, and that many bytes before the length field are decoded. It returns the text, an empty
 * string when the marker or a positive length is missing, or null when any call throws.
 */
package app.file;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a UTF-8 text stored at the end of a file, followed by its little-endian length and a magic marker.
 */
public abstract class FileTrailer {
    public static final byte[] magic= new byte[]{'l', 't', 'l', 'o', 'v', 'e', 'z', 'h'};

    /**
     * Reads exactly two bytes low byte first, so 0x10 then 0x00 gives 16; fewer than two bytes
     * left makes readFully throw.
     */
    public static short readLittleEndianShort(DataInput dataInput) throws IOException {
        byte[] lenArr = new byte[2];
        dataInput.readFully(lenArr);
        return ByteBuffer.wrap(lenArr).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    public static String readTrailer(File file) {
        String info = null;
        RandomAccessFile src = null;
        try {
            src = new RandomAccessFile(file, "r");
            long fileLength = src.length();
            byte[] bitArray = new byte[magic.length];
            // A 100-byte file has the marker at bytes 92 to 99 and the length at 90 to 91, and a
            // length of 10 puts the text at 80 to 89. A negative offset makes seek throw, so the
            // method returns null.
            long offset = fileLength - magic.length;
            src.seek(offset);
            src.readFully(bitArray);
            if(!matchesMagic(bitArray)){
                return "";
            }
            src.seek(offset-2);
            short textLenShort = readLittleEndianShort(src);
            // Lengths of 32768 or more read as negative and return an empty string, so the text
            // holds at most 32767 bytes.
            if(textLenShort<=0){
                return "";
            }
            src.seek(offset-2-textLenShort);
            byte[] textBytes = new byte[textLenShort];
            src.readFully(textBytes);
            info = new String(textBytes,"UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (src != null) {
                try {
                    src.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }


    /**
     * An array of any length other than magic's fails at once.
     */
    public static boolean matchesMagic(byte[] arr) {
        if(arr.length != magic.length){
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if(arr[i] != magic[i]){
                return false;
            }
        }
        return true;
    }
}
