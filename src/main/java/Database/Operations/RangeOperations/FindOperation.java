/*
 * Sends a key and brings back its neighbouring row. The request carries Key with a null Row, and
 * copyResults takes the reply's Row.
 */
package Database.Operations.RangeOperations;

import Data.IData;

import Database.AbstractLocator;
import Database.Operations.AbstractOperation;

import General.BinaryReader;
import General.BinaryWriter;
import General.KeyValuePair;

import java.io.IOException;

/**
 * Finds the neighbour of a key; the result Row is null when there is none.
 */
public abstract class FindOperation extends AbstractOperation {

    public IData Key;
    public KeyValuePair<IData, IData> Row;

    protected FindOperation(int code, IData key) {
        super(code);
        this.Key = key;
    }

    @Override
    protected void writeFields(BinaryWriter writer, AbstractLocator locator) throws IOException {
        writeKey(writer, locator, Key);
        // A null Row is written as an absent key with no record after it. readPair then stops
        // after the flag and gives null, which marks that no neighbour exists.
        writePair(writer, locator, Row);
    }

    @Override
    protected void readFields(BinaryReader reader, AbstractLocator locator) throws IOException {
        Key = readKey(reader, locator);
        Row = readPair(reader, locator);
    }

    @Override
    public void copyResults(AbstractOperation reply) {
        // Only Row is taken from the reply; Key stays as the caller set it.
        Row = ((FindOperation) reply).Row;
    }
}
