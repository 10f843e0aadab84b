package Database.Operations.PointOperations;

import Data.IData;

/**
 * Deletes a key and its record.
 */
public class DeleteOperation extends PointOperation {

    public DeleteOperation(IData key) {
        super(DELETE, key, null);
    }
}
