/*
 * Reads primitive values from a wrapped InputStream in little-endian byte order, the counterpart
 * of BinaryWriter. Each fixed-size read first fills the shared 8-byte scratch buffer through
 * readFully, then builds the value starting from the low-order byte. Strings arrive as a 7-bit
 * encoded byte count, decoded by CountCompression, followed by that many bytes. Dates arrive as a
 * long of .NET ticks that DateTimeUtils converts.
 */
package General;

import General.Compression.CountCompression;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Implements java.io.DataInput with the little-endian layout of .net readers
 */
public class BinaryReader implements DataInput {

    /**
     * Scratch space reused by every fixed-size read; eight bytes fits the largest value, a long or
     * double, and each call overwrites only the prefix it needs.
     */
    private byte[] Buffer = new byte[8];
    private InputStream Stream;

    public BinaryReader(InputStream stream) {
        Stream = stream;
    }

    /**
     * Reads bytes from the stream till the given buffer is full (Blocking)
     * @throws IOException
     */
    public void readFully(byte[] b) throws IOException {
        readFully(b, 0, b.length);
    }

    /**
     * Loops because a single read may return fewer bytes than asked; off advances by each count
     * until it reaches off + len, and reaching end of stream before that raises EOFException.
     */
    public void readFully(byte[] b, int off, int len) throws IOException {
        int count;
        int end = off + len;
        do {
            count = Stream.read(b, off, end - off);
            if (count == -1) {
                throw new EOFException();
            }
            off += count;
        } while (off < end);
    }

    public int skipBytes(int n) throws IOException {
        // Returns however many bytes the stream actually skipped, which can be fewer than n.
        return (int) Stream.skip(n);
    }

    public boolean readBoolean() throws IOException {
        readFully(Buffer, 0, 1);
        // Only the byte value 1 yields true; 0 and every other value yield false.
        return Buffer[0] == 1;
    }

    public byte readByte() throws IOException {
        readFully(Buffer, 0, 1);
        return Buffer[0];
    }

    public int readUnsignedByte() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public short readShort() throws IOException {
        readFully(Buffer, 0, 2);
        return (short) ((Buffer[0] & 0xff) | (Buffer[1] << 8));
    }

    public int readUnsignedShort() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public char readChar() throws IOException {
        readFully(Buffer, 0, 1);
        // Reads a single byte, as BinaryWriter.writeChar writes only the low byte of a char.
        return (char) Buffer[0];
    }

    public int readInt() throws IOException {
        readFully(Buffer, 0, 4);
        // Masking each byte prevents sign extension; for the bytes 01 02 00 00 the result is
        // 0x0201, which is 513.
        return (Buffer[0] & 0xff) | (Buffer[1] & 0xff) << 8 | (Buffer[2] & 0xff) << 16 | (Buffer[3] & 0xff) << 24;
    }

    public long readLong() throws IOException {
        readFully(Buffer, 0, 8);
        return (Buffer[0] & 0xff) | ((long) (Buffer[1] & 0xff)) << 8 | ((long) (Buffer[2] & 0xff)) << 16 | ((long) (Buffer[3] & 0xff)) << 24 | ((long) (Buffer[4] & 0xff)) << 32 | ((long) (Buffer[5] & 0xff)) << 40 | ((long) (Buffer[6] & 0xff)) << 48 | ((long) (Buffer[7] & 0xff)) << 56;
    }

    public float readFloat() throws IOException {
        readFully(Buffer, 0, 4);
        return Float.intBitsToFloat(((Buffer[3] & 0xff) << 24) | ((Buffer[2] & 0xff) << 16) | ((Buffer[1] & 0xff) << 8) | (Buffer[0] & 0xff));
    }

    public double readDouble() throws IOException {
        readFully(Buffer, 0, 8);
        return Double.longBitsToDouble((Buffer[0] & 0xffL) | ((Buffer[1] & 0xffL) << 8) | ((Buffer[2] & 0xffL) << 16) | ((Buffer[3] & 0xffL) << 24) | ((Buffer[4] & 0xffL) << 32) | ((Buffer[5] & 0xffL) << 40) | ((Buffer[6] & 0xffL) << 48) | ((long) Buffer[7] << 56));
    }

    public String readLine() throws IOException {
        // The prefix is a byte count, not a character count, as written by
        // BinaryWriter.writeBytes.
        int length = CountCompression.deserialize(this);
        if (length < 0) {
            throw new IOException("Invalid string length: " + length);
        }
        // Reading in chunks of at most 8192 bytes lets memory grow only as bytes actually arrive,
        // instead of allocating the declared length up front; a length of 0 skips the loop and
        // yields an empty string.
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream temp = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, chunk.length);
            readFully(chunk, 0, count);
            temp.write(chunk, 0, count);
            remaining -= count;
        }
        // Decodes with the platform default charset, the same one getBytes uses in
        // BinaryWriter.writeBytes.
        return new String(temp.toByteArray());
    }

    public String readUTF() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Reads the next long value and converts it to a java Date object from .NET Ticks.
     *
     * @return The next Date from the input stream
     * @throws IOException If the next eight bytes
     * cannot be read from the input stream
     */
    public Date readDate() throws IOException {
        return DateTimeUtils.toJavaDate(readLong());
    }
}
