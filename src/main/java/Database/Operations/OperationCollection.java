package Database.Operations;

import Database.Locator;

/**
 * Operation collection of a Locator.
 */
public class OperationCollection extends AbstractOperationCollection {

    /**
     * Creates an instance of the OperationCollection class.
     *
     * @param locator the location that the operations act on.
     * @param capacity the initial capacity.
     */
    public OperationCollection(Locator locator, int capacity) {
        super(locator, capacity);
    }
}
