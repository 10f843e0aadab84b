package Data.Descriptor;

import Data.DataType;

/**
 * Class that describes the layout of the  data.
 * Provides information for proper serialization of the data.
 */
public class DataDescriptor {

    /**
     * One entry per slot. Subclasses write the slot count as a single byte before the slot types.
     */
    public DataType[] SlotTypes;
    public boolean CompressData;

    public DataDescriptor(DataType[] slotTypes, boolean compressData) {
        this.SlotTypes = slotTypes;
        this.CompressData = compressData;
    }


}
