package Data.CompareOptions;

/**
 * Specifies comparison rules for indexed columns.
 */
public enum SortOrder
{
    /** The sort order is not relevant. */
    Unspecified(0),

    /** The sort order is ascending. */
    Ascending(1),
    
    /** The sort order is descending. */
    Descending(2);
    
    private int Value;
    
    private SortOrder(int value)
    {
        this.Value = value;
    }
        
    public int getEnumValue() {
        return Value;
    }
    
    /**
     * Codes other than 1 or 2 fall back to Unspecified instead of throwing; for example, 7 decodes
     * as Unspecified.
     */
    static public SortOrder getEnum(int v)
    {
        if(v == 1)
            return Ascending;
        
        if(v == 2)
            return Descending;
        
        return Unspecified;
    }

}
