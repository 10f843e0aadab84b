/*
 * Describes a key's slot types, its compression flag and optional per-slot compare options, and
 * writes or reads them in one fixed binary order. The serialize and deserialize methods must stay
 * in step: slot count as one byte, then each slot type, the compression flag and the
 * default-options flag. Only when that flag is false do an int count and each CompareOptions
 * follow. A descriptor built without an options array marks itself as using defaults, so nothing
 * is written after the flag.
 */
package Data.Descriptor;

import Data.CompareOptions.CompareOptions;
import Data.DataType;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;

/**
 * Class that describes the layout of the key data.
 * Provides information for proper serialization of the data.
 */
public class KeyDescriptor extends DataDescriptor {

    /**
     * Gets a Value indicating if default CompareOptions are used.
     */
    public boolean AreDefaultCompareOptions;
    // Compare Options
    private CompareOptions[] Options;


    public KeyDescriptor(DataType[] slotTypes, boolean compressData, CompareOptions[] options) {
        super(slotTypes, compressData);                
        this.Options = options;        
        // Only a null array yields defaults here; an empty array counts as explicit options and
        // serializes as a count of zero.
        this.AreDefaultCompareOptions = options == null;
    }

    public KeyDescriptor(DataType[] slotTypes, boolean compressData) {
        super(slotTypes, compressData);
        // Options stays null in this case, so only the flag tells callers not to read it.
        this.AreDefaultCompareOptions = true;
    }

    /**
     * Gets the CompareOptions at the specified index.
     */
    public CompareOptions getOptionsAt(int index) {
        return Options[index];
    }

    /**
     * Returns the number of CompareOptions in this descriptor.
     */
    public int getCompareOptionsLength() {
        return Options.length;
    }

    public void serialize(BinaryWriter writer) throws IOException {
        writer.write((byte) SlotTypes.length);
        for (int i = 0; i < SlotTypes.length; i++)
            SlotTypes[i].serialize(writer);
        writer.writeBoolean(CompressData);
        writer.writeBoolean(AreDefaultCompareOptions);
        if (!AreDefaultCompareOptions) {
            int len = getCompareOptionsLength();
            writer.writeInt(len);
            for (int i = 0; i < len; i++) {
                CompareOptions c = getOptionsAt(i);
                c.serialize(writer);
            }
        }
    }    
    
    public static KeyDescriptor deserialize(BinaryReader reader) throws IOException {
        byte slotTypesLength = reader.readByte();
        DataType[] slotTypes = new DataType[slotTypesLength];
        for (int i = 0; i < slotTypesLength; i++) {
            slotTypes[i] = DataType.deserialize(reader);
        }
        boolean compress = reader.readBoolean();

        boolean areDefaultCompareOptions = reader.readBoolean();

        // The flag picks the constructor, so a round trip of a default descriptor again leaves
        // Options null.
        if (areDefaultCompareOptions) {

            return new KeyDescriptor(slotTypes, compress);

        } else {

            int len = reader.readInt();
            CompareOptions[] options = new CompareOptions[len];
            for (int i = 0; i < len; i++) {
                options[i] = CompareOptions.deserialize(reader);
            }
            return new KeyDescriptor(slotTypes, compress, options);
        }
    }
}
