package Database.Operations;

import Data.DataSerializer;
import Data.IData;

import Database.AbstractLocator;
import Database.Operations.IteratorOperations.BackwardOperation;
import Database.Operations.IteratorOperations.ForwardOperation;
import Database.Operations.OverallOperations.ClearOperation;
import Database.Operations.OverallOperations.CountOperation;
import Database.Operations.OverallOperations.StorageEngineCommitOperation;
import Database.Operations.PointOperations.DeleteOperation;
import Database.Operations.PointOperations.InsertOrIgnoreOperation;
import Database.Operations.PointOperations.ReplaceOperation;
import Database.Operations.PointOperations.TryGetOperation;
import Database.Operations.RangeOperations.DeleteRangeOperation;
import Database.Operations.RangeOperations.FindAfterOperation;
import Database.Operations.RangeOperations.FindBeforeOperation;

import General.BinaryReader;
import General.BinaryWriter;
import General.KeyValuePair;

import java.io.IOException;

/**
 * An operation that a storage engine executes. Its fields and its results travel in a message,
 * so a reply carries the same operation with its results filled in.
 */
public abstract class AbstractOperation {

    /* Operation codes, written before each operation's fields */
    protected static final int REPLACE = 1;
    protected static final int INSERT_OR_IGNORE = 2;
    protected static final int DELETE = 3;
    protected static final int DELETE_RANGE = 4;
    protected static final int CLEAR = 5;
    protected static final int TRY_GET = 6;
    protected static final int FIND_AFTER = 7;
    protected static final int FIND_BEFORE = 8;
    protected static final int COUNT = 9;
    protected static final int FORWARD = 10;
    protected static final int BACKWARD = 11;
    protected static final int STORAGE_ENGINE_COMMIT = 12;

    private int Code;

    protected AbstractOperation(int code) {
        this.Code = code;
    }

    /**
     * Writes the fields and results, with the locator's descriptors for keys and records.
     * Operations without fields write none.
     */
    protected void writeFields(BinaryWriter writer, AbstractLocator locator) throws IOException {
        // the operation code alone describes an operation without fields
    }

    /**
     * Reads the fields and results that writeFields writes.
     */
    protected void readFields(BinaryReader reader, AbstractLocator locator) throws IOException {
        // an operation without fields has nothing more to read
    }

    /**
     * Takes the results of the same operation in a reply. Operations without results keep none.
     *
     * @param reply the operation as the storage engine returned it.
     */
    public void copyResults(AbstractOperation reply) {
        // an operation without results has nothing to take
    }

    /**
     * Writes the operation code, then the fields and results.
     *
     * @param writer BinaryWriter
     * @param locator the locator of the operation's collection.
     * @throws IOException
     */
    public void serialize(BinaryWriter writer, AbstractLocator locator) throws IOException {
        writer.write((byte) Code);
        writeFields(writer, locator);
    }

    /**
     * Reads an operation written by serialize.
     *
     * @param reader BinaryReader
     * @param locator the locator of the operation's collection.
     * @return the operation.
     * @throws IOException on an unknown operation code.
     */
    public static AbstractOperation deserialize(BinaryReader reader, AbstractLocator locator) throws IOException {
        AbstractOperation operation;
        byte code = reader.readByte();
        switch (code) {
            case REPLACE: operation = new ReplaceOperation(null, null); break;
            case INSERT_OR_IGNORE: operation = new InsertOrIgnoreOperation(null, null); break;
            case DELETE: operation = new DeleteOperation(null); break;
            case DELETE_RANGE: operation = new DeleteRangeOperation(null, null); break;
            case CLEAR: operation = new ClearOperation(); break;
            case TRY_GET: operation = new TryGetOperation(null); break;
            case FIND_AFTER: operation = new FindAfterOperation(null); break;
            case FIND_BEFORE: operation = new FindBeforeOperation(null); break;
            case COUNT: operation = new CountOperation(); break;
            case FORWARD: operation = new ForwardOperation(0, null, null, null); break;
            case BACKWARD: operation = new BackwardOperation(0, null, null, null); break;
            case STORAGE_ENGINE_COMMIT: operation = new StorageEngineCommitOperation(); break;
            default: throw new IOException("Unknown operation code: " + code);
        }
        operation.readFields(reader, locator);
        return operation;
    }

    protected static void writeKey(BinaryWriter writer, AbstractLocator locator, IData key) throws IOException {
        DataSerializer.serialize(writer, key, locator.getKeyDescriptor());
    }

    protected static IData readKey(BinaryReader reader, AbstractLocator locator) throws IOException {
        return DataSerializer.deserialize(reader, locator.getKeyDescriptor());
    }

    protected static void writeRecord(BinaryWriter writer, AbstractLocator locator, IData record) throws IOException {
        DataSerializer.serialize(writer, record, locator.getRecordDescriptor());
    }

    protected static IData readRecord(BinaryReader reader, AbstractLocator locator) throws IOException {
        return DataSerializer.deserialize(reader, locator.getRecordDescriptor());
    }

    /**
     * Writes a key and record pair; null is written as an absent key.
     */
    protected static void writePair(BinaryWriter writer, AbstractLocator locator, KeyValuePair<IData, IData> pair) throws IOException {
        writeKey(writer, locator, pair == null ? null : pair.getKey());
        if (pair != null)
            writeRecord(writer, locator, pair.getValue());
    }

    /**
     * Reads a pair written by writePair.
     */
    protected static KeyValuePair<IData, IData> readPair(BinaryReader reader, AbstractLocator locator) throws IOException {
        IData key = readKey(reader, locator);
        return key == null ? null : new KeyValuePair<IData, IData>(key, readRecord(reader, locator));
    }
}
