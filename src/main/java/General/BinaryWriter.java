/*
 * Writes primitive values to a wrapped OutputStream in little-endian byte order, in the form
 * BinaryReader reads back. Fixed-size values are split into the shared 8-byte buffer, low byte
 * first, and handed to the stream in one write call. Strings go out as a 7-bit encoded byte count
 * from CountCompression followed by the bytes. Dates go out as .NET ticks from DateTimeUtils.
 */
package General;

import General.Compression.CountCompression;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * Implements http://download.oracle.com/javase/6/docs/api/java/io/DataOutput.html to emulate .net Writers
 */
public class BinaryWriter implements DataOutput {

    /**
     * Scratch space reused by each multi-byte write; each call overwrites the prefix it needs
     * before writing it.
     */
    private final byte[] Buffer = new byte[8];
    /**
     * Public so CountCompression.serialize can write the length prefix bytes straight to the
     * stream.
     */
    public final OutputStream Stream;

    /**
     * Creates a new instance writing to the given stream
     */
    public BinaryWriter(OutputStream outputStream) {
        this.Stream = outputStream;
    }

    public void writeByte(int v) throws IOException {
        Stream.write(v);
    }

    public void write(int b) throws IOException {
        Stream.write(b);
    }

    public void write(byte[] b) throws IOException {
        Stream.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        Stream.write(b, off, len);
    }

    public void writeBoolean(boolean v) throws IOException {
        Stream.write(v ? 1 : 0);
    }

    public void writeShort(int v) throws IOException {
        Buffer[0] = (byte) (v);
        Buffer[1] = (byte) (v >> 8);
        Stream.write(Buffer, 0, 2);
    }

    public void writeChar(int v) throws IOException {
        // Only the low eight bits of the char are written, so characters above 0xFF lose their
        // high byte.
        Buffer[0] = (byte) (v & 0xFF);
        Stream.write(Buffer, 0, 1);
    }

    public void writeInt(int v) throws IOException {
        // Low byte first: 513 (0x0201) becomes the bytes 01 02 00 00.
        Buffer[0] = (byte) (v);
        Buffer[1] = (byte) (v >> 8);
        Buffer[2] = (byte) (v >> 16);
        Buffer[3] = (byte) (v >> 24);
        Stream.write(Buffer, 0, 4);
    }

    public void writeLong(long v) throws IOException {
        Buffer[0] = (byte) (v);
        Buffer[1] = (byte) (v >> 8);
        Buffer[2] = (byte) (v >> 16);
        Buffer[3] = (byte) (v >> 24);
        Buffer[4] = (byte) (v >> 32);
        Buffer[5] = (byte) (v >> 40);
        Buffer[6] = (byte) (v >> 48);
        Buffer[7] = (byte) (v >> 56);
        Stream.write(Buffer, 0, 8);
    }

    public void writeFloat(float v) throws IOException {
        // Raw bits keep the exact bit pattern, including any NaN payload, which readFloat restores
        // with intBitsToFloat.
        int bits = Float.floatToRawIntBits(v);
        Buffer[0] = (byte) (bits);
        Buffer[1] = (byte) (bits >> 8);
        Buffer[2] = (byte) (bits >> 16);
        Buffer[3] = (byte) (bits >> 24);
        Stream.write(Buffer, 0, 4);
    }

    public void writeDouble(double v) throws IOException {
        long bits = Double.doubleToRawLongBits(v);
        Buffer[0] = (byte) (bits);
        Buffer[1] = (byte) (bits >> 8);
        Buffer[2] = (byte) (bits >> 16);
        Buffer[3] = (byte) (bits >> 24);
        Buffer[4] = (byte) (bits >> 32);
        Buffer[5] = (byte) (bits >> 40);
        Buffer[6] = (byte) (bits >> 48);
        Buffer[7] = (byte) (bits >> 56);
        Stream.write(Buffer, 0, 8);
    }

    public void writeBytes(String s) throws IOException {
        // getBytes encodes with the platform default charset; the prefix counts those bytes, not
        // characters, so readLine knows how many bytes to consume.
        byte[] bytes = s.getBytes();
        CountCompression.serialize(this, bytes.length);
        Stream.write(bytes);
    }

    public void writeChars(String s) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void writeUTF(String s) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Converts the given java Date object to a long value
     * indicating .NET Ticks and passes it to #writeLong(long). 
     *
     * @param d Date to be written
     * @throws IOException If an I/O error occurs.
     * @see #writeLong
     */
    public void writeDate(Date d) throws IOException {
        writeLong(DateTimeUtils.toDotNetTicks(d));
    }
}
