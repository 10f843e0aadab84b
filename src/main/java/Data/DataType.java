package Data;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;
import java.util.Date;

/**
 * The kinds of slot values that keys and records hold.
 */
public enum DataType
{
    Boolean(1, java.lang.Boolean.class, boolean.class),
    Char(2, Character.class, char.class),
    Byte(3, java.lang.Byte.class, byte.class),
    Int16(4, Short.class, short.class),
    Int32(5, Integer.class, int.class),
    Int64(6, Long.class, long.class),
    Single(7, Float.class, float.class),
    Double(8, java.lang.Double.class, double.class),
    DateTime(9, Date.class, Date.class),
    String(10, java.lang.String.class, java.lang.String.class);

    private int Value;
    private Class<?> Type;
    private Class<?> PrimitiveType;

    private DataType(int value, Class<?> type, Class<?> primitiveType)
    {
        this.Value = value;
        this.Type = type;
        this.PrimitiveType = primitiveType;
    }

    public int getEnumValue() {
        return Value;
    }

    /**
     * Gets the DataType of a code, or null when no DataType has it.
     */
    static public DataType getEnum(int v)
    {
        for (DataType type : values())
            if (type.Value == v)
                return type;

        return null;
    }

    /**
     * Gets the DataType that holds values of a Java type, or null when none does.
     *
     * @param type a wrapper or primitive type, String or Date.
     * @return the DataType, or null.
     */
    static public DataType fromClass(Class<?> type)
    {
        for (DataType dataType : values())
            if (dataType.Type == type || dataType.PrimitiveType == type)
                return dataType;

        return null;
    }

    /**
     * Writes the DataType's code as one byte.
     */
    public void serialize(BinaryWriter writer) throws IOException {
        writer.write((byte) Value);
    }

    /**
     * Reads a DataType written by serialize; an unknown code gives null.
     */
    public static DataType deserialize(BinaryReader reader) throws IOException {
        return getEnum(reader.readByte());
    }
}
