package Database.Operations.PointOperations;

import Data.IData;

/**
 * Inserts a record only when its key is absent.
 */
public class InsertOrIgnoreOperation extends PointOperation {

    public InsertOrIgnoreOperation(IData key, IData record) {
        super(INSERT_OR_IGNORE, key, record);
    }
}
