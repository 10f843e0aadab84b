/*
 * Carries one key and one record in a message, written in the same order that readFields reads
 * them.
 */
package Database.Operations.PointOperations;

import Data.IData;

import Database.AbstractLocator;
import Database.Operations.AbstractOperation;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;

/**
 * An operation on one key, with a record that it writes or finds.
 */
public abstract class PointOperation extends AbstractOperation {

    public IData Key;
    public IData Record;

    protected PointOperation(int code, IData key, IData record) {
        super(code);
        this.Key = key;
        this.Record = record;
    }

    @Override
    protected void writeFields(BinaryWriter writer, AbstractLocator locator) throws IOException {
        // The key and the record each start with a presence flag. A null Record, as in a delete or
        // a lookup request, is written as a single false flag and reads back as null.
        writeKey(writer, locator, Key);
        writeRecord(writer, locator, Record);
    }

    @Override
    protected void readFields(BinaryReader reader, AbstractLocator locator) throws IOException {
        Key = readKey(reader, locator);
        Record = readRecord(reader, locator);
    }
}
