/*
 * Defines the typed operations of an index whose keys are of one type and whose records are of
 * another. These cover replacing or conditionally inserting, deleting single keys or ranges, point
 * and neighbour lookups, ranged iteration in both directions, and counting. Raw operation
 * execution and flushing are inherited from IIndex, and the index can be iterated directly as key
 * and record pairs.
 */
package Database;

import General.KeyValuePair;

/**
 * Generic Index Interface.
 *
 * @param <TKey> Type of the Key
 * @param <TRecord> Type of the Record
 */
public interface IIndexGeneric<TKey, TRecord> extends IIndex, Iterable<KeyValuePair<TKey, TRecord>> {

    /*
     * Insert Methods
     */
    // _insert
    void replace(TKey key, TRecord record) throws Exception;

    void insertOrIgnore(TKey key, TRecord record) throws Exception;

    /*
     * Delete Methods
     */
    // _delete
    void delete(TKey key) throws Exception;

    /**
     * Removes a range bounded by two keys, unlike the single-key overload above.
     */
    void delete(TKey from, TKey to) throws Exception;

    // _clear
    void clear() throws Exception;

    /*
     * Select Methods
     */
    // _find
    boolean exists(TKey key) throws Exception;

    /**
     * Returns a pair whose Boolean part carries the lookup result alongside the record.
     */
    KeyValuePair<Boolean, TRecord> tryGet(TKey key) throws Exception;

    TRecord find(TKey key) throws Exception;

    TRecord tryGetOrDefault(TKey key, TRecord defaultRecord) throws Exception;

    KeyValuePair<TKey, TRecord> findNext(TKey key) throws Exception;

    KeyValuePair<TKey, TRecord> findAfter(TKey key) throws Exception;

    KeyValuePair<TKey, TRecord> findPrev(TKey key) throws Exception;

    KeyValuePair<TKey, TRecord> findBefore(TKey key) throws Exception;

    Iterable<KeyValuePair<TKey, TRecord>> forward() throws Exception;

    Iterable<KeyValuePair<TKey, TRecord>> forward(TKey from, TKey to) throws Exception;

    Iterable<KeyValuePair<TKey, TRecord>> backward() throws Exception;

    Iterable<KeyValuePair<TKey, TRecord>> backward(TKey from, TKey to) throws Exception;

    KeyValuePair<TKey, TRecord> firstRow() throws Exception;

    KeyValuePair<TKey, TRecord> lastRow() throws Exception;

    // _count
    long count() throws Exception;

    void set(TKey key, TRecord record) throws Exception;

    TRecord get(TKey key) throws Exception;
}
