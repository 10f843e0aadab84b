package Database;

import Data.IData;

import Database.Operations.IteratorOperations.BackwardOperation;
import Database.Operations.IteratorOperations.ForwardOperation;
import Database.Operations.IteratorOperations.IteratorOperation;

import General.KeyValuePair;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Cursor
 */
public class Cursor implements Iterable<KeyValuePair<IData, IData>> {

    /**
     * Pages through an XIndex range bounded by From and To, fetching at most PageCapacity records
     * per request.
     */
    private Direction direction;
    private int PageCapacity;
    private IData From;
    private IData To;
    private XIndex XIndex;

    public Cursor(Direction direction, XIndex xIndex, int pageCapacity, IData from, IData to) {
        this.direction = direction;
        // The last record of a full page is held back to start the next fetch, so a page of
        // fewer than two records could never move on.
        this.PageCapacity = Math.max(pageCapacity, 2);
        this.From = from;
        this.To = to;
        this.XIndex = xIndex;
    }

    @Override
    public Iterator<KeyValuePair<IData, IData>> iterator() {
        return new CursorIterator();
    }

    public class CursorIterator implements Iterator<KeyValuePair<IData, IData>> {

        private int Count;      // counts the iterations/returned items
        /**
         * This is the number of records on the current page that may be returned. On a full page
         * the last record is held back, because its key starts the next fetch.
         */
        private int ReturnCount;
        private IData NextKey;      
        private ArrayList<KeyValuePair<IData, IData>> Records = null;  // the records collection

        public CursorIterator() {
            Count = 0;
            ReturnCount = 0;                           
            findData(From, To);

        }

        /**
         * Check if any more iterations will happen
         */
        @Override
        public boolean hasNext() {
            // Iteration ends only when the current page is used up and no further page is pending.
            return !(Count == ReturnCount && NextKey == null);         
        }

        /**
         * Returns the next element in this cursor.
         */
        @Override
        public KeyValuePair<IData, IData> next() { // the operation for each element          

            // Refetch only when a next page exists and every returnable record on this page has
            // been consumed. Forward raises the lower bound to NextKey; backward lowers the upper
            // bound to it.
            if (NextKey != null && Count == ReturnCount) { // the current page is exhausted, load the next one
                Count = 0;
                Records = null;

                if(direction == Direction.Forward)
                    findData(NextKey, To);
                else
                    findData(From, NextKey);
            }           
            // Callers must check hasNext first. Past the end, Count falls outside the page.
            return Records.get(Count++);
        }

        /**
         * Not supported in this version.
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        /**
         * BackwardOperation receives the upper bound before the lower one.
         */
        private void findData(IData from, IData to) {

            // fetch one page of records in the cursor's direction
            IteratorOperation operation = direction == Direction.Forward ? 
                    new ForwardOperation(PageCapacity, from, to, null) : new  BackwardOperation(PageCapacity, to, from, null);
            XIndex.execute(operation);
            ArrayList<KeyValuePair<IData, IData>> records = operation.List;
            // A null list from the operation leaves Records as it was.
            if (records != null) {
                Records = records;
            }

            assert Records != null;

            // a full page means more records may follow; its last key starts the next page
            NextKey = Records != null ? Records.size() == PageCapacity ? Records.get(Records.size() - 1).getKey() : null : null;
            if(Records != null){
            // For example, with PageCapacity 100, a full page gives ReturnCount 99, and the 100th
            // key becomes the start bound of the next fetch.
            ReturnCount = NextKey != null ? Records.size() - 1 : Records.size();
            }
        }
    }
}
