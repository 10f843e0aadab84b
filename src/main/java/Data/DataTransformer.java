package Data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Transformer of a Java type: a wrapper type, String or Date maps to one slot; any other class
 * maps to one slot per public field, and is created through its no-argument constructor.
 *
 * @param <T> the Java type.
 */
public class DataTransformer<T> implements IDataTransformer<T> {

    private Class<T> Type;
    /**
     * The public instance fields, in slot order; null when the type maps to one slot.
     */
    private Field[] Fields;
    private DataType[] SlotTypes;

    /**
     * Creates an instance of the DataTransformer class.
     *
     * @param type the Java type.
     */
    public DataTransformer(Class<T> type) {
        this.Type = type;
        DataType slotType = DataType.fromClass(type);
        if (slotType != null) {
            SlotTypes = new DataType[]{slotType};
            return;
        }
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getFields())
            if (!Modifier.isStatic(field.getModifiers()))
                fields.add(field);
        Fields = fields.toArray(new Field[0]);
        SlotTypes = new DataType[Fields.length];
        for (int i = 0; i < Fields.length; i++)
            SlotTypes[i] = DataType.fromClass(Fields[i].getType());
    }

    /**
     * Gets the slot types; a slot whose Java type cannot be mapped is null.
     */
    @Override
    public DataType[] getSlotTypes() {
        return SlotTypes;
    }

    /**
     * Converts a value to IData; null gives null.
     */
    @Override
    public IData toIData(T value) throws IllegalAccessException {
        if (value == null)
            return null;
        if (Fields == null)
            return new SlotData(value);
        Object[] slots = new Object[Fields.length];
        for (int i = 0; i < Fields.length; i++)
            slots[i] = Fields[i].get(value);
        return new SlotData(slots);
    }

    /**
     * Converts IData back to a value; null gives null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T fromIData(IData data) throws Exception {
        if (data == null)
            return null;
        Object[] slots = data.getSlots();
        if (Fields == null)
            return (T) slots[0];
        T value = Type.getDeclaredConstructor().newInstance();
        for (int i = 0; i < Fields.length; i++)
            Fields[i].set(value, slots[i]);
        return value;
    }
}
