/*
 * Carries a key count from the storage engine. Count travels as eight bytes in both the request
 * and the reply, and copyResults takes the reply's value.
 */
package Database.Operations.OverallOperations;

import Database.AbstractLocator;
import Database.Operations.AbstractOperation;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;

/**
 * Counts the keys of the index; the result is Count.
 */
public class CountOperation extends AbstractOperation {

    public long Count;

    public CountOperation() {
        super(COUNT);
    }

    @Override
    protected void writeFields(BinaryWriter writer, AbstractLocator locator) throws IOException {
        // A request writes Count too, 0 unless set, so readFields reads eight bytes after the
        // operation code.
        writer.writeLong(Count);
    }

    @Override
    protected void readFields(BinaryReader reader, AbstractLocator locator) throws IOException {
        Count = reader.readLong();
    }

    @Override
    public void copyResults(AbstractOperation reply) {
        Count = ((CountOperation) reply).Count;
    }
}
