package Data;

/**
 * Checks on slot types.
 */
public class DataTypeUtils {

    /**
     * Returns true when the storage engine can store every slot type: there is at least one, and
     * none is null (the slot type of a Java type that DataTransformer cannot map).
     *
     * @param types the slot types.
     * @return whether the engine can store the slot types.
     */
    public static boolean checkIfTypesArePrimitive(DataType[] types) {
        if (types == null || types.length == 0)
            return false;
        for (DataType type : types)
            if (type == null)
                return false;
        return true;
    }
}
