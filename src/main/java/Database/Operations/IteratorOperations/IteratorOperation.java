/*
 * Moves a page request and its page of rows between client and storage engine. writeFields and
 * readFields keep the same field order, so a reply decodes into the same operation, and
 * copyResults then takes its rows.
 */
package Database.Operations.IteratorOperations;

import Data.IData;

import Database.AbstractLocator;
import Database.Operations.AbstractOperation;

import General.BinaryReader;
import General.BinaryWriter;
import General.KeyValuePair;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads a page of at most PageCount rows, from the bound From towards the bound To; both bounds
 * are included and a null bound is open. The result is List.
 */
public abstract class IteratorOperation extends AbstractOperation {

    public int PageCount;
    public IData From;
    public IData To;
    public ArrayList<KeyValuePair<IData, IData>> List;

    protected IteratorOperation(int code, int pageCount, IData from, IData to, ArrayList<KeyValuePair<IData, IData>> list) {
        super(code);
        this.PageCount = pageCount;
        this.From = from;
        this.To = to;
        this.List = list;
    }

    @Override
    protected void writeFields(BinaryWriter writer, AbstractLocator locator) throws IOException {
        // PageCount, From, To and then the rows must come in exactly the order readFields reads
        // them. Each bound has its own presence flag, so a null bound reads back as null and stays
        // open.
        writer.writeInt(PageCount);
        writeKey(writer, locator, From);
        writeKey(writer, locator, To);
        // -1 stands for a null list
        writer.writeInt(List == null ? -1 : List.size());
        if (List != null)
            for (KeyValuePair<IData, IData> row : List)
                writePair(writer, locator, row);
    }

    @Override
    protected void readFields(BinaryReader reader, AbstractLocator locator) throws IOException {
        PageCount = reader.readInt();
        From = readKey(reader, locator);
        To = readKey(reader, locator);
        int count = reader.readInt();
        // A count of -1 gives back a null List, while 0 gives an empty list. A request sent
        // without a list therefore comes back without one.
        List = count < 0 ? null : new ArrayList<KeyValuePair<IData, IData>>(count);
        for (int i = 0; i < count; i++)
            List.add(readPair(reader, locator));
    }

    @Override
    public void copyResults(AbstractOperation reply) {
        // The reply's list object is taken as it is, not copied. A reply of another class throws
        // ClassCastException.
        List = ((IteratorOperation) reply).List;
    }
}
