/*
 * Locates and decodes the APK Signing Block that sits just before a ZIP archive's central
 * directory. findSigningBlock scans backwards from the end of the file for the
 * end-of-central-directory record and follows its central directory offset to the 24-byte footer
 * with the block magic. It then reads the whole block into a little-endian buffer, paired with its
 * file offset. parsePairs walks that buffer's length-prefixed id/value entries into an ordered map
 * of slices. readIdStrings ties the two together for a file path, turning each value except the v2
 * signature entry into a string keyed by id.
 */
package device.probe;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ApkSigningBlockReader {

    /**
     * Holds two values; here first is the signing block buffer and second is its offset in the
     * file. Equality and hash compare both members by value, and two nulls count as equal.
     */
    public static final class Pair<A, B> {
        public final Object first;
        public final Object second;

        public Pair(ByteBuffer first, Long second) {
            this.first = first;
            this.second = second;
        }

        public static Pair of(ByteBuffer first, Long second) {
            return new Pair<>(first, second);
        }

        public final Object getFirst() {
            return this.first;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null) {
                return false;
            }
            if (getClass() != o.getClass()) {
                return false;
            }
            Pair other = (Pair) o;
            if (this.first == null) {
                if (other.first != null) {
                    return false;
                }
            } else if (!this.first.equals(other.first)) {
                return false;
            }
            if (this.second == null) {
                if (other.second != null) {
                    return false;
                }
                return true;
            } else if (this.second.equals(other.second)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            int i = 0;
            // Computes (31 + hash(first)) * 31 + hash(second), where a null member counts as 0.
            int result = ((this.first == null ? 0 : this.first.hashCode()) + 31) * 31;
            Object b = this.second;
            if (b != null) {
                i = b.hashCode();
            }
            return result + i;
        }
    }

    public static final class SigningBlockException extends Exception {
        public SigningBlockException(String message) {
            super(message);
        }
    }

    /**
     * Expects the whole block as returned by findSigningBlock: an 8-byte size field, then the
     * pairs, then a 24-byte footer. Each pair is an 8-byte length, a 4-byte id and length-minus-4
     * value bytes. Values come back as little-endian slices sharing the block's storage, keyed by
     * id in file order; a repeated id keeps the later value.
     */
    public static LinkedHashMap parsePairs(ByteBuffer apkSigningBlock) throws SigningBlockException {
        if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{35}));
        }
        // Example: a 100-byte block gives end 76, so the pairs occupy bytes 8 to 75. Any block
        // under 32 bytes is rejected because end would fall below 8.
        int end = apkSigningBlock.capacity() - 24;
        if (end < 8) {
            throw new IllegalArgumentException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{118}));
        }
        apkSigningBlock.capacity();
        if (end > apkSigningBlock.capacity()) {
            throw new IllegalArgumentException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{37}));
        }
        // The caller's position and limit are saved and restored in the finally, so the input
        // buffer is left as it was found.
        int originalLimit = apkSigningBlock.limit();
        int originalPosition = apkSigningBlock.position();
        ByteBuffer pairs;
        try {
            // Slice out the id-value pairs between the leading size field and the footer.
            ((Buffer) apkSigningBlock).position(0);
            ((Buffer) apkSigningBlock).limit(end);
            ((Buffer) apkSigningBlock).position(8);
            pairs = apkSigningBlock.slice();
            pairs.order(apkSigningBlock.order());
        } finally {
            ((Buffer) apkSigningBlock).position(0);
            ((Buffer) apkSigningBlock).limit(originalLimit);
            ((Buffer) apkSigningBlock).position(originalPosition);
        }
        LinkedHashMap<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new SigningBlockException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{114}));
            }
            long pairLengthLong = pairs.getLong();
            // A length must at least cover the 4-byte id and must fit in an int.
            if (pairLengthLong < 4L || pairLengthLong > 2147483647L) {
                throw new SigningBlockException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{116}));
            }
            int pairLength = (int) pairLengthLong;
            // The next entry starts right after the declared length, which is measured from just
            // past the length field.
            int nextEntryPos = pairs.position() + pairLength;
            if (pairLength > pairs.remaining()) {
                throw new SigningBlockException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{113}));
            }
            Integer id = pairs.getInt();
            int valueSize = pairLength - 4;
            if (valueSize < 0) {
                throw new IllegalArgumentException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{115}));
            }
            // The limit is narrowed to valueEnd only long enough to take the slice. It is then
            // restored so the loop can reach the following entry.
            int limit = pairs.limit();
            int position = pairs.position();
            int valueEnd = valueSize + position;
            if (valueEnd < position || valueEnd > limit) {
                throw new BufferUnderflowException();
            }
            ((Buffer) pairs).limit(valueEnd);
            ByteBuffer value;
            try {
                value = pairs.slice();
                value.order(pairs.order());
                ((Buffer) pairs).position(valueEnd);
            } finally {
                ((Buffer) pairs).limit(limit);
            }
            idValues.put(id, value);
            ((Buffer) pairs).position(nextEntryPos);
        }
        return idValues;
    }

    /**
     * Returns null for an empty path. Otherwise it returns a map that is empty or partial if the
     * file cannot be opened, holds no valid block, or fails to parse. Each such failure is caught
     * and the file closed before returning.
     */
    public static HashMap readIdStrings(String apkPath) {
        boolean empty = TextUtils.isEmpty(apkPath);
        RandomAccessFile apkFile = null;
        if (empty) {
            return null;
        }
        HashMap<Integer, String> idStrings = new HashMap<>();
        try {
            String mode = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{55});
            apkFile = new RandomAccessFile(apkPath, mode);
            for (Map.Entry entry : (Set<Map.Entry>) parsePairs((ByteBuffer) findSigningBlock(apkFile.getChannel()).getFirst()).entrySet()) {
                // Skips the APK Signature Scheme v2 block.
                if (entry != null && entry.getKey() != null && ((Integer) entry.getKey()).intValue() != 1896449818) {
                    try {
                        ByteBuffer value = (ByteBuffer) entry.getValue();
                        // array() needs a heap buffer, which holds because findSigningBlock
                        // allocates with ByteBuffer.allocate. Adding arrayOffset maps the slice's
                        // position and limit onto that shared array.
                        byte[] bytes = value.array();
                        int arrayOffset = value.arrayOffset();
                        byte[] valueBytes = Arrays.copyOfRange(bytes, value.position() + arrayOffset, value.limit() + arrayOffset);
                        // Decoded with the platform default charset.
                        String text = new String(valueBytes);
                        idStrings.put((Integer) entry.getKey(), text);
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Throwable e) {
            try {
                if (apkFile != null) {
                    apkFile.close();
                }
            } catch (Throwable e2) {
            }
            return idStrings;
        }
        try {
            apkFile.close();
        } catch (Throwable e) {
        }
        return idStrings;
    }

    /**
     * Returns the block with its offset, or null when an EOCD record is found but no valid block
     * precedes the central directory. It throws when the file is under 22 bytes, no EOCD record is
     * found, or the directory offset is below 32.
     */
    public static Pair findSigningBlock(FileChannel apk) throws IOException, SigningBlockException {
        long apkSize = apk.size();
        if (apkSize < 22) {
            throw new IOException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
        }
        long eocdStartPos = apkSize - 22;
        // The EOCD record is 22 bytes plus a comment of at most 65535 bytes, so each comment
        // length is tried from 0 upward. A 1000-byte file is probed at offsets 978, 977 and so on
        // down to 0.
        long maxCommentSize = Math.min(eocdStartPos, 65535L);
        int commentSize = 0;
        while (true) {
            if (commentSize > maxCommentSize) {
                throw new IOException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
            }
            long eocdPos = eocdStartPos - commentSize;
            ByteBuffer magic = ByteBuffer.allocate(4);
            apk.position(eocdPos);
            apk.read(magic);
            magic.order(ByteOrder.LITTLE_ENDIAN);
            // End of central directory record signature
            if (magic.getInt(0) == 101010256) {
                ByteBuffer commentLengthBuf = ByteBuffer.allocate(2);
                apk.position(20 + eocdPos);
                apk.read(commentLengthBuf);
                commentLengthBuf.order(ByteOrder.LITTLE_ENDIAN);
                short commentLength = commentLengthBuf.getShort(0);
                // A signature match counts only when the record's comment length equals the
                // distance to the end of the file, which guards against the magic appearing by
                // chance inside a comment.
                if (commentLength == commentSize) {
                    ByteBuffer cdStartOffBuffer = ByteBuffer.allocate(4);
                    cdStartOffBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // size - commentLength - 6 is offset 16 within the EOCD record, where the
                    // 4-byte central directory start offset is stored.
                    apk.position((apk.size() - ((long) commentLength)) - 6);
                    apk.read(cdStartOffBuffer);
                    long cdStartOffset = (long) cdStartOffBuffer.getInt(0);
                    // 32 bytes is the least room for the 24-byte footer plus the 8-byte leading
                    // size field.
                    if (cdStartOffset < 32) {
                        throw new SigningBlockException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{45}));
                    }
                    apk.position(cdStartOffset - 24);
                    ByteBuffer footer = ByteBuffer.allocate(24);
                    apk.read(footer);
                    footer.order(ByteOrder.LITTLE_ENDIAN);
                    // "APK Sig Block 42" magic
                    if (footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
                        long apkSigBlockSizeInFooter = footer.getLong(0);
                        // The size must cover at least the footer and stay small enough that
                        // adding the 8-byte leading field still fits in an int.
                        if (apkSigBlockSizeInFooter >= ((long) footer.capacity()) && apkSigBlockSizeInFooter <= 2147483639) {
                            // The footer's size excludes the leading 8-byte field. A footer size
                            // of 4088 means 4096 bytes are read, starting at cdStartOffset - 4096.
                            int totalSize = (int) (8 + apkSigBlockSizeInFooter);
                            long apkSigBlockOffset = cdStartOffset - ((long) totalSize);
                            if (apkSigBlockOffset >= 0) {
                                apk.position(apkSigBlockOffset);
                                ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
                                apk.read(apkSigBlock);
                                apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
                                // The leading size field must repeat the footer's size, which
                                // confirms the read started at the block's true beginning.
                                if (apkSigBlock.getLong(0) == apkSigBlockSizeInFooter) {
                                    return Pair.of(apkSigBlock, Long.valueOf(apkSigBlockOffset));
                                }
                            }
                        }
                    }
                    return null;
                }
            }
            commentSize++;
        }
    }
}
