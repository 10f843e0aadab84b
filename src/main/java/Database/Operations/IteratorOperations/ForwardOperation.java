package Database.Operations.IteratorOperations;

import Data.IData;

import General.KeyValuePair;

import java.util.ArrayList;

/**
 * Reads a page of rows going up, from the lower bound From to the upper bound To.
 */
public class ForwardOperation extends IteratorOperation {

    public ForwardOperation(int pageCount, IData from, IData to, ArrayList<KeyValuePair<IData, IData>> list) {
        super(FORWARD, pageCount, from, to, list);
    }
}
