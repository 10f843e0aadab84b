package Data;

/**
 * A key or a record: its slot values in slot order.
 */
public interface IData {

    /**
     * Gets the slot values, in the order of the descriptor's SlotTypes.
     *
     * @return the slot values.
     */
    Object[] getSlots();
}
