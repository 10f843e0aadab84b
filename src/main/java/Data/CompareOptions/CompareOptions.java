package Data.CompareOptions;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;

/**
 * Compare Options for a single Indexed Column.
 */
public class CompareOptions {

    /**
     * Each index key column carries its own instance; KeyDescriptor serializes these in column
     * order.
     */
    private SortOrder sortOrder;
    private MachineOrder machineOrder;
    private boolean ignoreCase;

    /**
     * Creates a new instance of CompareOptions
     *  
     * @param sortOrder Sort Order.
     * @param machineOrder Byte order.
     * @param ignoreCase Whether case is ignored.
     */
    public CompareOptions(SortOrder sortOrder, MachineOrder machineOrder, boolean ignoreCase) {
        this.sortOrder = sortOrder;
        this.machineOrder = machineOrder;
        this.ignoreCase = ignoreCase;
    }
    
    /**
     * The shorter constructors fill in the missing values: machine order Unspecified, sort order
     * Ascending, ignoreCase false.
     */
    public CompareOptions(SortOrder sortOrder) {
        this(sortOrder, MachineOrder.Unspecified, false);
    }
    
    public CompareOptions(SortOrder sortOrder, MachineOrder machineOrder) {
        this(sortOrder, machineOrder, false);
    }
    public CompareOptions(MachineOrder byteOrder) {
        this(SortOrder.Ascending, byteOrder, false);        
    }
    public CompareOptions(SortOrder sortOrder, boolean ignoreCase) {
        this(sortOrder,MachineOrder.Unspecified, ignoreCase);
    }
    

    /**
     * Gets a value indicating the current Sort Order.
     * 
     * @return The current Sort Order.
     */
    public SortOrder getSortOrder() { return sortOrder; }

    public MachineOrder getMachineOrder() { return machineOrder; }
    
    public boolean getIgnoreCase() { return ignoreCase; }

    /**
     * Serialize CompareOptions into BinaryWriter
     *
     * @param writer BinaryWriter
     * @throws IOException
     */
    public void serialize(BinaryWriter writer) throws IOException {
        // The wire form is three bytes in a fixed order: sort order, machine order, then the flag.
        // deserialize must read them in that order.
        writer.write((byte) sortOrder.getEnumValue());        
        writer.write((byte) machineOrder.getEnumValue());        
        writer.writeBoolean(ignoreCase);
    }

    /**
     * Deserialize stream into CompareOptions
     *
     * @param reader BinaryReader
     * @return CompareOptions
     * @throws IOException
     */
    public static CompareOptions deserialize(BinaryReader reader) throws IOException {
        // Unknown codes decode to Unspecified instead of throwing.
        SortOrder sOrder = SortOrder.getEnum(reader.readByte());   
        MachineOrder mOrder = MachineOrder.getEnum(reader.readByte());               
        // Only a byte of exactly 1 gives true; every other value gives false.
        boolean ignoreCase = reader.readByte() == 1;
        return new CompareOptions(sOrder,mOrder,ignoreCase);
    }
}
