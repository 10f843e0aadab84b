package Data.CompareOptions;

/**
 * Specifies the byte order used when comparing indexed columns.
 */
public enum MachineOrder
{
    /** The byte order is not relevant. */
    Unspecified(0),

    /** Little-endian byte order. */
    LittleEndian(1),
    
    /** Big-endian byte order. */
    BigEndian(2);
    
    private int Value;
    
    private MachineOrder(int value)
    {
        this.Value = value;
    }
        
    public int getEnumValue() {
        return Value;
    }
    
    /**
     * Any code other than 1 or 2, including negative bytes, decodes to Unspecified, so decoding
     * never throws.
     */
    static public MachineOrder getEnum(int v)
    {
        if(v == 1)
            return LittleEndian;
        
        if(v == 2)
            return BigEndian;
        
        return Unspecified;
    }

 
}
