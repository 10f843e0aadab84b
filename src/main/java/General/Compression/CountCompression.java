package General.Compression;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;

/**
 * Class for serializing .net 7 bit encoded numbers
 *
 */
public class CountCompression {

    /**
     * Serializing a 32-bit integer in compressed format
     *     would need one to five bytes. <br><br>
     * <b>Remark:</b> The integer is serialized to the underlying stream.
     *
     * @throws IOException In case there is an error writing to the stream
     */
    public static void serialize(BinaryWriter writer, int value) throws IOException {
        //write7BitEncodedInt
        int num;
        // Each byte holds seven bits, least significant first, and its high bit marks that more
        // bytes follow. For example, 300 becomes 0xAC 0x02.
        for (num = value; num >= 128; num >>= 7) {
            writer.Stream.write(num | 0x80);
        }
        writer.Stream.write(num);
    }

    /**
     * Deserializing a 32-bit signed integer from compressed format.
     *
     * @return deserialized integer
     * @throws IOException In case there is an error reading from the stream
     */
    public static int deserialize(BinaryReader reader) throws IOException {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            // A 32-bit value needs at most five bytes (shifts 0 to 28), so a sixth continuation
            // byte is rejected.
            if (shift == 35) {
                throw new IOException("Malformed 7-bit encoded integer");
            }
            b = reader.readByte();
            value |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }
}
