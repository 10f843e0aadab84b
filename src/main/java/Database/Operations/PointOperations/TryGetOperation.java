package Database.Operations.PointOperations;

import Data.IData;

import Database.Operations.AbstractOperation;

/**
 * Finds the record of a key; the result Record is null when the key is absent.
 */
public class TryGetOperation extends PointOperation {

    public TryGetOperation(IData key) {
        super(TRY_GET, key, null);
    }

    @Override
    public void copyResults(AbstractOperation reply) {
        Record = ((TryGetOperation) reply).Record;
    }
}
