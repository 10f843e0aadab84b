package Data;

/**
 * Converts values of a Java type to IData and back.
 *
 * @param <T> the Java type.
 */
public interface IDataTransformer<T> {

    /**
     * Gets the slot types of the IData that this transformer gives.
     */
    DataType[] getSlotTypes();

    /**
     * Converts a value to IData; null gives null.
     */
    IData toIData(T value) throws Exception;

    /**
     * Converts IData back to a value; null gives null.
     */
    T fromIData(IData data) throws Exception;
}
