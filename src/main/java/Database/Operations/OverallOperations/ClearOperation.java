package Database.Operations.OverallOperations;

import Database.Operations.AbstractOperation;

/**
 * Deletes every key of the index.
 */
public class ClearOperation extends AbstractOperation {

    public ClearOperation() {
        super(CLEAR);
    }
}
