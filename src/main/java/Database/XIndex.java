package Database;

import Data.IData;

import Database.Operations.AbstractOperation;
import Database.Operations.AbstractOperationCollection;
import Database.Operations.IteratorOperations.BackwardOperation;
import Database.Operations.IteratorOperations.ForwardOperation;
import Database.Operations.IteratorOperations.IteratorOperation;
import Database.Operations.OverallOperations.ClearOperation;
import Database.Operations.OverallOperations.CountOperation;
import Database.Operations.PointOperations.DeleteOperation;
import Database.Operations.PointOperations.InsertOrIgnoreOperation;
import Database.Operations.PointOperations.ReplaceOperation;
import Database.Operations.PointOperations.TryGetOperation;
import Database.Operations.RangeOperations.DeleteRangeOperation;
import Database.Operations.RangeOperations.FindAfterOperation;
import Database.Operations.RangeOperations.FindBeforeOperation;
import Database.Operations.RangeOperations.FindOperation;

import General.KeyValuePair;

import java.util.Iterator;

/**
 * Index of IData keys and records on the database server. Writes wait in a queue that goes out
 * when it is full, before any read, on flush and on the engine's commit.
 */
public class XIndex implements IIndexGeneric<IData, IData> {

    /**
     * The number of rows that a cursor reads at a time.
     */
    static final int PAGE_CAPACITY = 256;

    private StorageEngine StorageEngine;
    private Locator Locator;
    private AbstractOperationCollection Queue;

    /**
     * Creates an instance of the XIndex class.
     *
     * @param storageEngine the engine that sends the operations.
     * @param locator the location of the index.
     */
    public XIndex(StorageEngine storageEngine, Locator locator) {
        this.StorageEngine = storageEngine;
        this.Locator = locator;
        this.Queue = locator.createOperationCollection(Settings.QUEUE_OPERATION_CAPACITY);
    }

    private void enqueue(AbstractOperation operation) {
        Queue.addOperation(operation);
        if (Queue.size() >= Settings.QUEUE_OPERATION_CAPACITY)
            flush();
    }

    private AbstractOperationCollection send(AbstractOperationCollection operations) {
        try {
            return StorageEngine.execute(operations);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Sends the queued writes.
     */
    @Override
    public void flush() {
        if (Queue.isEmpty())
            return;
        AbstractOperationCollection queue = Queue;
        Queue = Locator.createOperationCollection(Settings.QUEUE_OPERATION_CAPACITY);
        send(queue);
    }

    /**
     * Sends one operation after the queued writes, and leaves the results on it.
     */
    @Override
    public void execute(AbstractOperation operation) {
        AbstractOperationCollection operations = Locator.createOperationCollection(1);
        operations.addOperation(operation);
        execute(operations);
    }

    /**
     * Sends the operations after the queued writes, and leaves the results on each of them.
     */
    @Override
    public void execute(AbstractOperationCollection operationCollection) {
        flush();
        AbstractOperationCollection reply = send(operationCollection);
        for (int i = 0; i < operationCollection.size(); i++)
            operationCollection.get(i).copyResults(reply.get(i));
    }

    @Override
    public void replace(IData key, IData record) {
        enqueue(new ReplaceOperation(key, record));
    }

    @Override
    public void insertOrIgnore(IData key, IData record) {
        enqueue(new InsertOrIgnoreOperation(key, record));
    }

    @Override
    public void delete(IData key) {
        enqueue(new DeleteOperation(key));
    }

    /**
     * Deletes every key from from to to, both included.
     */
    @Override
    public void delete(IData from, IData to) {
        enqueue(new DeleteRangeOperation(from, to));
    }

    @Override
    public void clear() {
        enqueue(new ClearOperation());
    }

    @Override
    public boolean exists(IData key) {
        return tryGet(key).getKey();
    }

    @Override
    public KeyValuePair<Boolean, IData> tryGet(IData key) {
        TryGetOperation operation = new TryGetOperation(key);
        execute(operation);
        return new KeyValuePair<Boolean, IData>(operation.Record != null, operation.Record);
    }

    /**
     * Gets the record of the key, or null when the key is absent.
     */
    @Override
    public IData find(IData key) {
        return tryGet(key).getValue();
    }

    @Override
    public IData tryGetOrDefault(IData key, IData defaultRecord) {
        KeyValuePair<Boolean, IData> row = tryGet(key);
        return row.getKey() ? row.getValue() : defaultRecord;
    }

    private KeyValuePair<IData, IData> findRow(FindOperation operation) {
        execute(operation);
        return operation.Row;
    }

    private KeyValuePair<IData, IData> firstOf(IteratorOperation operation) {
        execute(operation);
        return operation.List.isEmpty() ? null : operation.List.get(0);
    }

    /**
     * Gets the first row whose key is greater than or equal to the key, or null.
     */
    @Override
    public KeyValuePair<IData, IData> findNext(IData key) {
        return firstOf(new ForwardOperation(1, key, null, null));
    }

    /**
     * Gets the first row whose key is greater than the key, or null.
     */
    @Override
    public KeyValuePair<IData, IData> findAfter(IData key) {
        return findRow(new FindAfterOperation(key));
    }

    /**
     * Gets the last row whose key is less than or equal to the key, or null.
     */
    @Override
    public KeyValuePair<IData, IData> findPrev(IData key) {
        return firstOf(new BackwardOperation(1, key, null, null));
    }

    /**
     * Gets the last row whose key is less than the key, or null.
     */
    @Override
    public KeyValuePair<IData, IData> findBefore(IData key) {
        return findRow(new FindBeforeOperation(key));
    }

    @Override
    public Iterable<KeyValuePair<IData, IData>> forward() {
        return forward(null, null);
    }

    /**
     * Iterates up from from to to, both included; a null bound is open.
     */
    @Override
    public Iterable<KeyValuePair<IData, IData>> forward(IData from, IData to) {
        return new Cursor(Direction.Forward, this, PAGE_CAPACITY, from, to);
    }

    @Override
    public Iterable<KeyValuePair<IData, IData>> backward() {
        return backward(null, null);
    }

    /**
     * Iterates down from from to to, both included; a null bound is open.
     */
    @Override
    public Iterable<KeyValuePair<IData, IData>> backward(IData from, IData to) {
        return new Cursor(Direction.Backward, this, PAGE_CAPACITY, to, from);
    }

    @Override
    public KeyValuePair<IData, IData> firstRow() {
        return findNext(null);
    }

    @Override
    public KeyValuePair<IData, IData> lastRow() {
        return findPrev(null);
    }

    @Override
    public long count() {
        CountOperation operation = new CountOperation();
        execute(operation);
        return operation.Count;
    }

    @Override
    public void set(IData key, IData record) {
        replace(key, record);
    }

    @Override
    public IData get(IData key) {
        return find(key);
    }

    @Override
    public Iterator<KeyValuePair<IData, IData>> iterator() {
        return forward().iterator();
    }
}
