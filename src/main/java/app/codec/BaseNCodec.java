/*
 * Buffers what a subclass's process method writes and hands it back through read. encode resets
 * the shared state, then calls process twice: once over the whole input, and once with a negative
 * length to mark the end. It then copies exactly writePos bytes out. Subclasses grow the buffer
 * through ensureBufferSize and resizeBuffer, while readPos and writePos track how much output has
 * been consumed and produced.
 */
package app.codec;

import text.StringBytes;

public abstract class BaseNCodec {

    public byte[] buffer;

    public int readPos;

    public int writePos;

    public boolean eof;

    public int currentLinePos;

    public int modulus;

    public final int unitLength;

    public final int lineLength;

    public final int separatorLength;

    public final byte PAD = '=';

    public final int maxLength;

    public BaseNCodec(final int unitLength, final int lineLength, final int maxLength, final int separatorLength) {
        this.lineLength = lineLength;
        this.unitLength = unitLength;
        // The limit is rounded down to a whole number of lines, so 80 with lineLength 76 gives 76.
        // Unless both the limit and the separator length are positive, it is 0.
        this.maxLength = maxLength > 0 && separatorLength > 0 ? maxLength / lineLength * lineLength : 0;
        this.separatorLength = separatorLength;
    }

    public byte[] encode(final byte[] input) {
        reset();
        // Null or empty input is returned as it is, and process is never called.
        if (input == null || input.length == 0) return input;
        process(input, 0, input.length);
        // a negative length marks the end of the input
        process(input, 0, -1);
        // reset set readPos to 0, so writePos equals the total encoded size and a single read
        // drains everything.
        final byte[] buf = new byte[writePos];
        read(buf, 0, buf.length);
        return buf;
    }

    public abstract boolean isInAlphabet(byte value);

    /**
     * Returns true at the first byte that is '=' or in the subclass's alphabet. Null or empty
     * input gives false.
     */
    public boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) return false;
        for (final byte element : arrayOctet)
            if (PAD == element || isInAlphabet(element)) return true;
        return false;
    }

    public int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * A missing buffer is created at the default size with both positions cleared. An existing one
     * is doubled with its contents kept, so 8192 becomes 16384.
     */
    public final void resizeBuffer() {
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            readPos = writePos = 0;
        } else {
            final byte[] b = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }

    public void ensureBufferSize(final int size) {
        // At most one resize happens per call.
        if (buffer == null || buffer.length < writePos + size) resizeBuffer();
    }

    public byte[] encodeToString(final String val) {
        return encode(StringBytes.stringToBytes(val));
    }

    public abstract void process(final byte[] input, final int inputPos, final int len);

    public int read(final byte[] buffer, final int bufferOffset, final int bufferSize) {
        if (this.buffer != null) {
            final int len = Math.min(available(), bufferSize);
            System.arraycopy(this.buffer, readPos, buffer, bufferOffset, len);
            readPos += len;
            // Because the buffer is dropped here, the next resizeBuffer starts fresh with readPos
            // and writePos back at 0.
            if (readPos >= writePos) this.buffer = null; // everything buffered has been read
            return len;
        }
        // With no buffer, -1 signals that the end was reached and 0 means output is still pending.
        return eof ? -1 : 0;
    }

    public int available() {
        return buffer != null ? writePos - readPos : 0;
    }

    public final void reset() {
        buffer = null;
        writePos = readPos = 0;
        currentLinePos = 0;
        modulus = 0;
        eof = false;
    }
}
