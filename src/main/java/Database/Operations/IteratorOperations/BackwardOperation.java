package Database.Operations.IteratorOperations;

import Data.IData;

import General.KeyValuePair;

import java.util.ArrayList;

/**
 * Reads a page of rows going down, from the upper bound From to the lower bound To.
 */
public class BackwardOperation extends IteratorOperation {

    public BackwardOperation(int pageCount, IData from, IData to, ArrayList<KeyValuePair<IData, IData>> list) {
        super(BACKWARD, pageCount, from, to, list);
    }
}
