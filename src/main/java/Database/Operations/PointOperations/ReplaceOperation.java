package Database.Operations.PointOperations;

import Data.IData;

/**
 * Inserts a record, or overwrites the record of a key already there.
 */
public class ReplaceOperation extends PointOperation {

    public ReplaceOperation(IData key, IData record) {
        super(REPLACE, key, record);
    }
}
