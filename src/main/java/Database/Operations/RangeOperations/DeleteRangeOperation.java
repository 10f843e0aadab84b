/*
 * Carries the two bounds of a range delete. It has no results, so the inherited copyResults keeps
 * nothing.
 */
package Database.Operations.RangeOperations;

import Data.IData;

import Database.AbstractLocator;
import Database.Operations.AbstractOperation;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;

/**
 * Deletes every key from From to To, both included; a null bound is open.
 */
public class DeleteRangeOperation extends AbstractOperation {

    public IData From;
    public IData To;

    public DeleteRangeOperation(IData from, IData to) {
        super(DELETE_RANGE);
        this.From = from;
        this.To = to;
    }

    @Override
    protected void writeFields(BinaryWriter writer, AbstractLocator locator) throws IOException {
        // From is written before To, and readFields reads them in that order. A null bound becomes
        // a lone false flag and reads back as null, leaving that side open.
        writeKey(writer, locator, From);
        writeKey(writer, locator, To);
    }

    @Override
    protected void readFields(BinaryReader reader, AbstractLocator locator) throws IOException {
        From = readKey(reader, locator);
        To = readKey(reader, locator);
    }
}
