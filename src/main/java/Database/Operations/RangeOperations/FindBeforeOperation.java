package Database.Operations.RangeOperations;

import Data.IData;

/**
 * Finds the last key less than Key.
 */
public class FindBeforeOperation extends FindOperation {

    public FindBeforeOperation(IData key) {
        super(FIND_BEFORE, key);
    }
}
