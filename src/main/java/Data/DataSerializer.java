package Data;

import Data.Descriptor.DataDescriptor;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Writes and reads IData slot by slot after a DataDescriptor's SlotTypes.
 */
public class DataSerializer {

    /**
     * Writes a flag for whether data is present, then each slot.
     *
     * @param writer BinaryWriter
     * @param data the IData, or null.
     * @param descriptor the layout of the data.
     * @throws IOException
     */
    public static void serialize(BinaryWriter writer, IData data, DataDescriptor descriptor) throws IOException {
        writer.writeBoolean(data != null);
        if (data == null)
            return;
        Object[] slots = data.getSlots();
        for (int i = 0; i < descriptor.SlotTypes.length; i++) {
            Object value = slots[i];
            switch (descriptor.SlotTypes[i]) {
                case Boolean: writer.writeBoolean((Boolean) value); break;
                case Char: writer.writeChar((Character) value); break;
                case Byte: writer.writeByte((Byte) value); break;
                case Int16: writer.writeShort((Short) value); break;
                case Int32: writer.writeInt((Integer) value); break;
                case Int64: writer.writeLong((Long) value); break;
                case Single: writer.writeFloat((Float) value); break;
                case Double: writer.writeDouble((Double) value); break;
                case DateTime: writer.writeDate((Date) value); break;
                case String: writer.writeBytes((String) value); break;
            }
        }
    }

    /**
     * Reads IData written by serialize.
     *
     * @param reader BinaryReader
     * @param descriptor the layout of the data.
     * @return the IData, or null when none was written.
     * @throws IOException
     */
    public static IData deserialize(BinaryReader reader, DataDescriptor descriptor) throws IOException {
        if (!reader.readBoolean())
            return null;
        Object[] slots = new Object[descriptor.SlotTypes.length];
        for (int i = 0; i < slots.length; i++) {
            switch (descriptor.SlotTypes[i]) {
                case Boolean: slots[i] = reader.readBoolean(); break;
                case Char: slots[i] = reader.readChar(); break;
                case Byte: slots[i] = reader.readByte(); break;
                case Int16: slots[i] = reader.readShort(); break;
                case Int32: slots[i] = reader.readInt(); break;
                case Int64: slots[i] = reader.readLong(); break;
                case Single: slots[i] = reader.readFloat(); break;
                case Double: slots[i] = reader.readDouble(); break;
                case DateTime: slots[i] = reader.readDate(); break;
                case String: slots[i] = reader.readLine(); break;
            }
        }
        return new SlotData(slots);
    }
}
