package Data;

/**
 * IData that holds its slot values in an array.
 */
public class SlotData implements IData {

    private Object[] Slots;

    /**
     * Creates an instance of the SlotData class.
     *
     * @param slots the slot values, in slot order.
     */
    public SlotData(Object... slots) {
        this.Slots = slots;
    }

    /**
     * Gets the slot values, in slot order.
     */
    @Override
    public Object[] getSlots() {
        return Slots;
    }
}
