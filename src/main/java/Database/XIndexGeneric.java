/*
 * Lets callers use typed keys and records on top of an index of IData keys and records. Each write
 * turns its key and record into IData through the two transformers and passes the call on. Each
 * read turns the returned IData back into typed values. Execution, flushing, clearing and counting
 * pass through unchanged, so the wrapped index's queue and its flush-before-read order still
 * apply. Rows come back through fromRow, which keeps null as null. The cursors cast the wrapped
 * index to XIndex, so forward and backward need it to be one.
 */
package Database;

import Data.IData;
import Data.IDataTransformer;

import Database.Operations.AbstractOperation;
import Database.Operations.AbstractOperationCollection;

import General.KeyValuePair;

import java.util.Iterator;

/**
 * Index of typed keys and records: converts them through the transformers and hands on to an
 * XIndex.
 *
 * @param <TKey> Type of the Key
 * @param <TRecord> Type of the Record
 */
public class XIndexGeneric<TKey, TRecord> implements IIndexGeneric<TKey, TRecord> {

    /**
     * Used for every key argument and for every key in a returned row; the record transformer
     * plays the same part for records.
     */
    private IDataTransformer<TKey> KeyTransformer;
    private IDataTransformer<TRecord> RecordTransformer;
    /**
     * Every call is passed on to this index. It is typed as the raw interface, but the cursor
     * methods cast it to XIndex.
     */
    private IIndexGeneric<IData, IData> Index;

    /**
     * Creates an instance of the XIndexGeneric class.
     *
     * @param keyTransformer converts the keys.
     * @param recordTransformer converts the records.
     * @param index the XIndex to hand on to.
     */
    public XIndexGeneric(IDataTransformer<TKey> keyTransformer, IDataTransformer<TRecord> recordTransformer, IIndexGeneric<IData, IData> index) {
        this.KeyTransformer = keyTransformer;
        this.RecordTransformer = recordTransformer;
        this.Index = index;
    }

    /**
     * Converts the key and the record of a row separately. A null row, which the neighbour lookups
     * give when nothing matches, is returned as null without reaching the transformers.
     */
    private KeyValuePair<TKey, TRecord> fromRow(KeyValuePair<IData, IData> row) throws Exception {
        return row == null ? null : new KeyValuePair<TKey, TRecord>(KeyTransformer.fromIData(row.getKey()), RecordTransformer.fromIData(row.getValue()));
    }

    @Override
    public void execute(AbstractOperation operation) {
        Index.execute(operation);
    }

    @Override
    public void execute(AbstractOperationCollection operationCollection) {
        Index.execute(operationCollection);
    }

    @Override
    public void flush() {
        Index.flush();
    }

    /**
     * Both conversions run before the call is passed on, so a transformer that throws leaves
     * nothing queued on the wrapped index.
     */
    @Override
    public void replace(TKey key, TRecord record) throws Exception {
        Index.replace(KeyTransformer.toIData(key), RecordTransformer.toIData(record));
    }

    @Override
    public void insertOrIgnore(TKey key, TRecord record) throws Exception {
        Index.insertOrIgnore(KeyTransformer.toIData(key), RecordTransformer.toIData(record));
    }

    @Override
    public void delete(TKey key) throws Exception {
        Index.delete(KeyTransformer.toIData(key));
    }

    /**
     * Both bounds go through the key transformer, so the range reaches the wrapped index as
     * converted keys.
     */
    @Override
    public void delete(TKey from, TKey to) throws Exception {
        Index.delete(KeyTransformer.toIData(from), KeyTransformer.toIData(to));
    }

    @Override
    public void clear() throws Exception {
        Index.clear();
    }

    @Override
    public boolean exists(TKey key) throws Exception {
        return Index.exists(KeyTransformer.toIData(key));
    }

    @Override
    public KeyValuePair<Boolean, TRecord> tryGet(TKey key) throws Exception {
        // The flag is taken from the raw lookup as it is. The record is passed to fromIData even
        // on a miss, so the typed result then holds whatever the transformer makes of null; for
        // String the tests expect null.
        KeyValuePair<Boolean, IData> row = Index.tryGet(KeyTransformer.toIData(key));
        return new KeyValuePair<Boolean, TRecord>(row.getKey(), RecordTransformer.fromIData(row.getValue()));
    }

    @Override
    public TRecord find(TKey key) throws Exception {
        // On a missing key the raw find gives null, and that null is handed to the record
        // transformer as it is.
        return RecordTransformer.fromIData(Index.find(KeyTransformer.toIData(key)));
    }

    @Override
    public TRecord tryGetOrDefault(TKey key, TRecord defaultRecord) throws Exception {
        // Goes through this class's tryGet, so the record is converted before the flag is checked.
        // On a miss the default is returned without any conversion.
        KeyValuePair<Boolean, TRecord> row = tryGet(key);
        return row.getKey() ? row.getValue() : defaultRecord;
    }

    @Override
    public KeyValuePair<TKey, TRecord> findNext(TKey key) throws Exception {
        return fromRow(Index.findNext(KeyTransformer.toIData(key)));
    }

    @Override
    public KeyValuePair<TKey, TRecord> findAfter(TKey key) throws Exception {
        return fromRow(Index.findAfter(KeyTransformer.toIData(key)));
    }

    @Override
    public KeyValuePair<TKey, TRecord> findPrev(TKey key) throws Exception {
        return fromRow(Index.findPrev(KeyTransformer.toIData(key)));
    }

    @Override
    public KeyValuePair<TKey, TRecord> findBefore(TKey key) throws Exception {
        return fromRow(Index.findBefore(KeyTransformer.toIData(key)));
    }

    @Override
    public Iterable<KeyValuePair<TKey, TRecord>> forward() throws Exception {
        return forward(null, null);
    }

    @Override
    public Iterable<KeyValuePair<TKey, TRecord>> forward(TKey from, TKey to) throws Exception {
        // The cursor gets the raw XIndex and both transformers, so it pages raw rows and converts
        // each row itself.
        return new CursorGeneric<TKey, TRecord>(Direction.Forward, (XIndex) Index, XIndex.PAGE_CAPACITY, from, to, KeyTransformer, RecordTransformer);
    }

    @Override
    public Iterable<KeyValuePair<TKey, TRecord>> backward() throws Exception {
        return backward(null, null);
    }

    @Override
    public Iterable<KeyValuePair<TKey, TRecord>> backward(TKey from, TKey to) throws Exception {
        // The bounds are passed as to, from, as XIndex.backward also does, so the cursor gets the
        // lower bound first in both directions; backward(400, 100) yields 400 down to 100.
        return new CursorGeneric<TKey, TRecord>(Direction.Backward, (XIndex) Index, XIndex.PAGE_CAPACITY, to, from, KeyTransformer, RecordTransformer);
    }

    @Override
    public KeyValuePair<TKey, TRecord> firstRow() throws Exception {
        return fromRow(Index.firstRow());
    }

    @Override
    public KeyValuePair<TKey, TRecord> lastRow() throws Exception {
        return fromRow(Index.lastRow());
    }

    @Override
    public long count() throws Exception {
        return Index.count();
    }

    @Override
    public void set(TKey key, TRecord record) throws Exception {
        replace(key, record);
    }

    @Override
    public TRecord get(TKey key) throws Exception {
        return find(key);
    }

    @Override
    public Iterator<KeyValuePair<TKey, TRecord>> iterator() {
        // An Iterable's iterator cannot declare checked exceptions, so any failure from forward is
        // rethrown wrapped in a RuntimeException.
        try {
            return forward().iterator();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
