/*
 * Describes a record's slot types and compression flag, and writes or reads them as a one-byte
 * slot count, then each slot type, then the flag.
 */
package Data.Descriptor;

import Data.DataType;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;

/**
 * Class that describes the layout of the record data.
 * Provides information for proper serialization of the data.
 */
public class RecordDescriptor extends DataDescriptor {

    public RecordDescriptor(DataType[] slotTypes, boolean compressData) {
        super(slotTypes, compressData);
    }

    public void serialize(BinaryWriter writer) throws IOException {
        writer.write((byte) SlotTypes.length);
        for (int i = 0; i < SlotTypes.length; i++)
            SlotTypes[i].serialize(writer);
        writer.writeBoolean(CompressData);
    }    
    
    /**
     * Fields are read in the same order that serialize writes them. A record descriptor carries no
     * compare options, so nothing follows the compression flag.
     */
    public static RecordDescriptor deserialize(BinaryReader reader) throws IOException {
        byte slotTypesLength = reader.readByte();
        DataType[] slotTypes = new DataType[slotTypesLength];
        for (int i = 0; i < slotTypesLength; i++) {
            slotTypes[i] = DataType.deserialize(reader);
        }
        boolean compress = reader.readBoolean();

        return new RecordDescriptor(slotTypes, compress);
    }


}
