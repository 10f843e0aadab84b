package Database.Operations;

import Database.AbstractLocator;

import java.util.ArrayList;

/**
 * Operations on one location, sent to the storage engine together.
 */
public abstract class AbstractOperationCollection extends ArrayList<AbstractOperation> {

    private AbstractLocator Locator;

    protected AbstractOperationCollection(AbstractLocator locator, int capacity) {
        super(capacity);
        this.Locator = locator;
    }

    /**
     * Gets the location that the operations act on.
     */
    public AbstractLocator getLocator() {
        return Locator;
    }

    /**
     * Adds an operation at the end of the collection.
     */
    public void addOperation(AbstractOperation operation) {
        add(operation);
    }
}
