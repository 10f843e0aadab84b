/*
 * Wraps an untyped Cursor so that callers iterate typed key and record pairs. The from and to keys
 * are turned into IData once, in the constructor. Each element the inner iterator yields is
 * converted back through the two transformers. Paging, direction and range limits all stay with
 * the wrapped Cursor.
 */
package Database;

import Data.DataTransformer;
import Data.IData;
import Data.IDataTransformer;

import General.KeyValuePair;

import java.util.Iterator;

/**
 * CursorGeneric
 */
public class CursorGeneric<TKey, TRecord> implements Iterable<KeyValuePair<TKey, TRecord>> {

    Cursor cursor;
    DataTransformer<TKey> KeyTransformer;
    DataTransformer<TRecord> RecordTransformer;

    public CursorGeneric(Direction direction, XIndex xIndex, int pageCapacity, TKey from, TKey to,
            IDataTransformer<TKey> keyTransformer, IDataTransformer<TRecord> recordTransformer) throws IllegalArgumentException, IllegalAccessException, Exception {

        // These casts require both transformers to be DataTransformer instances; any other
        // IDataTransformer implementation fails here with a ClassCastException.
        this.KeyTransformer = (DataTransformer) keyTransformer;
        this.RecordTransformer = (DataTransformer) recordTransformer;

        this.cursor = new Cursor(direction, xIndex, pageCapacity, KeyTransformer.toIData(from), KeyTransformer.toIData(to));
    }

    @Override
    public Iterator<KeyValuePair<TKey, TRecord>> iterator() {
        return new CursorIteratorGeneric();
    }

    private class CursorIteratorGeneric implements Iterator<KeyValuePair<TKey, TRecord>> {

        Iterator<KeyValuePair<IData, IData>> cursorIterator;

        public CursorIteratorGeneric() {
            // Each call to iterator builds a fresh underlying iterator, which fetches its first
            // page at once.
            this.cursorIterator = cursor.iterator();
        }

        @Override
        public boolean hasNext() {
            return cursorIterator.hasNext();
        }

        @Override
        public KeyValuePair<TKey, TRecord> next() {

            KeyValuePair<IData, IData> kv = cursorIterator.next();
            try {
                return new KeyValuePair<TKey, TRecord>(KeyTransformer.fromIData(kv.getKey()),
                        RecordTransformer.fromIData(kv.getValue()));
            } catch (Exception ex) {
                // A conversion that fails is passed on to the caller. The underlying iterator has
                // still advanced.
                throw new RuntimeException(ex);
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
