package Database.Operations.RangeOperations;

import Data.IData;

/**
 * Finds the first key greater than Key.
 */
public class FindAfterOperation extends FindOperation {

    public FindAfterOperation(IData key) {
        super(FIND_AFTER, key);
    }
}
