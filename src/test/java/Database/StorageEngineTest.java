/*
 * Runs each job of the library over the network against a StandInServer, which is started once for
 * the class. Every test gets a new engine from fromNetwork, and that engine is closed after the
 * test. Each test opens its own table through table(), so tests share the server but not their
 * data. Helpers fill tables and turn rows into strings or key lists for short assertions.
 * Connecting, opening raw and typed indexes, writes, lookups, neighbour searches, paging cursors,
 * counting, caller-built operation collections, commit and close, key order by compare options,
 * the write queue and a lost connection are all covered.
 */
package Database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Data.CompareOptions.CompareOptions;
import Data.CompareOptions.SortOrder;
import Data.DataTransformer;
import Data.DataType;
import Data.Descriptor.KeyDescriptor;
import Data.Descriptor.RecordDescriptor;
import Data.IData;
import Data.SlotData;
import Database.Operations.AbstractOperationCollection;
import Database.Operations.OverallOperations.CountOperation;
import Database.Operations.PointOperations.ReplaceOperation;
import Database.Operations.PointOperations.TryGetOperation;
import General.KeyValuePair;
import Server.StandInServer;

import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every job of the library, through fromNetwork and the stand-in server.
 */
public class StorageEngineTest {

    public static class Person {
        public String Name;
        public int Age;
    }

    public static class Ranked {
        public String Name;
        public int Rank;
    }

    /**
     * Its List field is a type the engine must refuse as a record.
     */
    public static class Unmappable {
        public List<String> Items;
    }

    private static StandInServer server;
    /**
     * Counter behind table(). It is static, so table names stay distinct across all tests of the
     * class.
     */
    private static int tables;
    private IStorageEngine engine;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started with port 0 rather than a fixed port; every test reaches it through getPort.
        server = new StandInServer(0);
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void connect() throws Exception {
        engine = STSdb.fromNetwork("localhost", server.getPort());
    }

    @After
    public void close() throws Exception {
        engine.close();
    }

    /**
     * Pre-increments, so the first call gives table1 and each later call gives the next number.
     */
    private static String table() {
        return "table" + ++tables;
    }

    private IIndexGeneric<Integer, String> open() throws Exception {
        return engine.openXIndex(Integer.class, String.class, table());
    }

    private static void fill(IIndexGeneric<Integer, String> index, int from, int to) throws Exception {
        for (int i = from; i <= to; i++)
            index.replace(i, "r" + i);
    }

    /**
     * Joins rows as key=value with commas between them and none before the first; the rows (1, a)
     * and (2, b) give "1=a,2=b".
     */
    private static <K, V> String rows(Iterable<KeyValuePair<K, V>> rows) {
        StringBuilder text = new StringBuilder();
        for (KeyValuePair<K, V> row : rows)
            text.append(text.length() == 0 ? "" : ",").append(row.getKey()).append('=').append(row.getValue());
        return text.toString();
    }

    private static List<Integer> keys(Iterable<KeyValuePair<Integer, String>> rows) {
        List<Integer> keys = new ArrayList<Integer>();
        rows.forEach(row -> keys.add(row.getKey()));
        return keys;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> keys = new ArrayList<Integer>();
        // Counts up or down depending on which end is larger: range(1, 3) gives [1, 2, 3],
        // range(3, 1) gives [3, 2, 1], and equal ends give one element.
        for (int i = from; from <= to ? i <= to : i >= to; i += from <= to ? 1 : -1)
            keys.add(i);
        return keys;
    }

    /**
     * Closes the engine it is given, so each caller passes a newly made engine.
     */
    private static void assertWorks(IStorageEngine engine) throws Exception {
        IIndexGeneric<Integer, String> index = engine.openXIndex(Integer.class, String.class, table());
        index.replace(1, "a");
        assertEquals("a", index.find(1));
        engine.close();
    }

    @Test
    public void connectsByHostNameAndByAddressWithAndWithoutPort() throws Exception {
        // Connects by address with an explicit port to the class's server. The calls without a
        // port need a server on Settings.DEFAULT_PORT.
        assertWorks(STSdb.fromNetwork(InetAddress.getLoopbackAddress(), server.getPort()));
        StandInServer defaultServer;
        try {
            defaultServer = new StandInServer(Settings.DEFAULT_PORT);
        } catch (BindException ex) {
            // If that port cannot be bound, the test is skipped through Assume instead of failing.
            Assume.assumeNoException(ex);
            return;
        }
        defaultServer.start();
        try {
            assertWorks(STSdb.fromNetwork(Settings.DEFAULT_MACHINE_NAME));
            assertWorks(STSdb.fromNetwork(InetAddress.getLoopbackAddress()));
        } finally {
            defaultServer.stop();
        }
    }

    @Test(expected = ConnectException.class)
    public void portWithNoServerThrowsFromFromNetwork() throws Exception {
        int port;
        // A free port is bound and then released when the try block ends. Nothing listens there
        // afterwards, so fromNetwork must throw ConnectException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        STSdb.fromNetwork("localhost", port);
    }

    @Test
    public void opensRawIndexByDescriptorsAndBySlotTypes() throws Exception {
        DataType[] types = {DataType.Int32, DataType.String};
        // One raw index is opened from full descriptors with an extra "raw" argument, the other
        // from plain slot type arrays. Both must store and find the same row.
        List<IIndexGeneric<IData, IData>> indexes = List.of(
                engine.openXIndex(new KeyDescriptor(types, false), new RecordDescriptor(types, false), "raw", table()),
                engine.openXIndex(types, types, table()));
        for (IIndexGeneric<IData, IData> index : indexes) {
            index.replace(new SlotData(1, "a"), new SlotData(2, "b"));
            assertArrayEquals(new Object[]{2, "b"}, index.find(new SlotData(1, "a")).getSlots());
        }
    }

    @Test
    public void refusesSlotTypesTheEngineCannotStore() throws Exception {
        try {
            // A null key slot type must be refused with this exact message. Below it, a record
            // class with a List field must be refused with UnsupportedOperationException.
            engine.openXIndex(new DataType[]{DataType.Int32, null}, new DataType[]{DataType.Int32}, table());
            fail();
        } catch (Exception ex) {
            assertEquals("Key Type is not Supported!", ex.getMessage());
        }
        try {
            engine.openXIndex(Integer.class, Unmappable.class, table());
            fail();
        } catch (UnsupportedOperationException ex) {
        }
    }

    @Test
    public void opensTypedIndexByClass() throws Exception {
        IIndexGeneric<Integer, Person> people = engine.openXIndex(Integer.class, Person.class, table());
        Person ann = new Person();
        ann.Name = "Ann";
        ann.Age = 31;
        people.replace(7, ann);
        Person found = people.find(7);
        assertEquals("Ann", found.Name);
        assertEquals(31, found.Age);
    }

    @Test
    public void replaceAndSetOverwriteAndInsertOrIgnoreKeeps() throws Exception {
        IIndexGeneric<Integer, String> index = open();
        index.replace(1, "a");
        index.set(1, "b");
        index.set(2, "c");
        // Key 1 already holds b, so inserting x is ignored. Key 3 is new, so d is added.
        index.insertOrIgnore(1, "x");
        index.insertOrIgnore(3, "d");
        assertEquals("1=b,2=c,3=d", rows(index));
    }

    @Test
    public void deletesKeyRangeWithBothEndsAndAll() throws Exception {
        IIndexGeneric<Integer, String> index = open();
        fill(index, 1, 6);
        index.delete(2);
        // Both ends of the range are removed: from 1 to 6, with 2 already deleted, deleting 4 to 5
        // leaves 1, 3 and 6.
        index.delete(4, 5);
        assertEquals(List.of(1, 3, 6), keys(index));
        index.clear();
        // Clear is queued, and count flushes it before counting.
        assertEquals(0, index.count());
    }

    @Test
    public void looksUpPresentAndAbsentKeys() throws Exception {
        IIndexGeneric<Integer, String> index = open();
        index.replace(1, "a");
        assertTrue(index.exists(1));
        assertFalse(index.exists(2));
        // tryGet pairs print as flag=record, so a miss shows as false=null.
        assertEquals("true=a", rows(List.of(index.tryGet(1))));
        assertEquals("false=null", rows(List.of(index.tryGet(2))));
        assertEquals("a", index.find(1));
        assertNull(index.find(2));
        assertEquals("a", index.get(1));
        assertNull(index.get(2));
        assertEquals("a", index.tryGetOrDefault(1, "z"));
        assertEquals("z", index.tryGetOrDefault(2, "z"));
    }

    @Test
    public void findsNeighbours() throws Exception {
        IIndexGeneric<Integer, String> index = open();
        assertNull(index.findNext(1));
        assertNull(index.findAfter(1));
        assertNull(index.findPrev(1));
        assertNull(index.findBefore(1));
        assertNull(index.firstRow());
        assertNull(index.lastRow());
        index.replace(10, "a");
        index.replace(20, "b");
        index.replace(30, "c");
        // With keys 10, 20 and 30, findNext(20) gives 20 itself and findNext(21) gives 30.
        // findAfter(20) gives 30, findPrev(20) gives 20, findPrev(19) gives 10 and findBefore(20)
        // gives 10. The first and last rows are 10 and 30.
        assertEquals("20=b,30=c,30=c,20=b,10=a,10=a,10=a,30=c", rows(List.of(index.findNext(20), index.findNext(21),
                index.findAfter(20), index.findPrev(20), index.findPrev(19), index.findBefore(20),
                index.firstRow(), index.lastRow())));
        assertNull(index.findAfter(30));
        assertNull(index.findBefore(10));
    }

    @Test
    public void iteratesForwardAndBackwardOverSeveralPages() throws Exception {
        IIndexGeneric<Integer, String> index = open();
        // 600 rows are more than two pages of XIndex.PAGE_CAPACITY, which is 256. The cursors must
        // therefore fetch three pages and join them with no gaps and no repeats.
        fill(index, 1, 600);
        assertEquals(range(1, 600), keys(index.forward()));
        assertEquals(range(600, 1), keys(index.backward()));
        assertEquals(range(100, 400), keys(index.forward(100, 400)));
        // backward takes the high end first: backward(400, 100) runs from 400 down to 100.
        assertEquals(range(400, 100), keys(index.backward(400, 100)));
        assertEquals(range(1, 600), keys(index));

        XIndex raw = (XIndex) engine.openXIndex(new DataType[]{DataType.Int32}, new DataType[]{DataType.Int32}, table());
        for (int i = 1; i <= 3; i++)
            raw.replace(new SlotData(i), new SlotData(i));
        for (Direction direction : Direction.values()) {
            List<Object> seen = new ArrayList<Object>();
            // A page size of 1 puts every row on its own page, which tests the step from one page
            // to the next in both directions.
            new Cursor(direction, raw, 1, null, null).forEach(row -> seen.add(row.getKey().getSlots()[0]));
            assertEquals(direction == Direction.Forward ? List.of(1, 2, 3) : List.of(3, 2, 1), seen);
        }
    }

    @Test
    public void counts() throws Exception {
        IIndexGeneric<Integer, String> index = open();
        fill(index, 1, 5);
        assertEquals(5, index.count());
    }

    @Test
    public void executesCallersOperationCollectionsAndFlushes() throws Exception {
        DataType[] types = {DataType.Int32};
        String table = table();
        IIndexGeneric<IData, IData> index = engine.openXIndex(types, types, table);
        // The locator names the same table, so collections built on it act on the index opened
        // above.
        Locator locator = new Locator(StructureType.XINDEX, new String[]{table},
                new KeyDescriptor(types, true), new RecordDescriptor(types, true));

        AbstractOperationCollection onIndex = locator.createOperationCollection(2);
        onIndex.addOperation(new ReplaceOperation(new SlotData(1), new SlotData(10)));
        CountOperation count = new CountOperation();
        onIndex.addOperation(count);
        // execute sets the results on the caller's own operations. Count therefore reads 1,
        // because the replace ahead of it in the same collection has already run.
        index.execute(onIndex);
        assertEquals(1, count.Count);

        AbstractOperationCollection onEngine = locator.createOperationCollection(1);
        onEngine.addOperation(new TryGetOperation(new SlotData(1)));
        // The record is read from the collection that engine.execute returns.
        AbstractOperationCollection reply = engine.execute(onEngine);
        assertArrayEquals(new Object[]{10}, ((TryGetOperation) reply.get(0)).Record.getSlots());

        IIndexGeneric<IData, IData> other = engine.openXIndex(types, types, table);
        // The replace is only queued, so the other index still counts 1 until flush sends it.
        index.replace(new SlotData(2), new SlotData(20));
        assertEquals(1, other.count());
        index.flush();
        assertEquals(2, other.count());
    }

    @Test
    public void commitSendsQueuedWritesAndCloseEndsTheConnection() throws Exception {
        String table = table();
        IIndexGeneric<Integer, String> index = engine.openXIndex(Integer.class, String.class, table);
        IIndexGeneric<Integer, String> other = engine.openXIndex(Integer.class, String.class, table);
        index.replace(1, "a");
        // Commit sends the replace that index has queued, so another index on the same table sees
        // it. After close, any call must throw an unchecked exception.
        engine.commit();
        assertEquals("a", other.find(1));
        engine.close();
        try {
            other.count();
            fail();
        } catch (RuntimeException ex) {
        }
    }

    @Test
    public void keyOrderFollowsCompareOptions() throws Exception {
        // Name is the first key slot and Rank the second. The expected order shows that b1 and B1
        // land on the same key, with the later B1 replacing b1. It also shows that, for names
        // equal to a, rank 2 comes before rank 1.
        CompareOptions[] options = {new CompareOptions(SortOrder.Ascending, true), new CompareOptions(SortOrder.Descending)};
        DataTransformer<Ranked> keys = new DataTransformer<Ranked>(Ranked.class);
        IIndexGeneric<Ranked, String> index = engine.openXIndex(keys, new DataTransformer<String>(String.class), options, false, false, table());
        for (String key : new String[]{"b1", "A1", "a2", "B1"}) {
            Ranked ranked = new Ranked();
            ranked.Name = key.substring(0, 1);
            ranked.Rank = key.charAt(1) - '0';
            index.replace(ranked, key);
        }
        StringBuilder order = new StringBuilder();
        index.forEach(row -> order.append(row.getValue()).append(' '));
        assertEquals("a2 A1 B1 ", order.toString());
    }

    @Test
    public void fullQueueGoesOutAndReadsSeeQueuedWrites() throws Exception {
        String table = table();
        IIndexGeneric<Integer, String> index = engine.openXIndex(Integer.class, String.class, table);
        IIndexGeneric<Integer, String> other = engine.openXIndex(Integer.class, String.class, table);
        // One write more than the capacity. The queue goes out as soon as it reaches capacity, so
        // other counts exactly that many while the last write is still queued. index.count flushes
        // first and so counts all of them.
        fill(index, 1, Settings.QUEUE_OPERATION_CAPACITY + 1);
        assertEquals(Settings.QUEUE_OPERATION_CAPACITY, other.count());
        assertEquals(Settings.QUEUE_OPERATION_CAPACITY + 1, index.count());
    }

    /**
     * The timeout turns a hang into a test failure. A call made after the server stops must throw
     * RuntimeException.
     */
    @Test(timeout = 10000)
    public void lostConnectionThrowsRatherThanHangs() throws Exception {
        StandInServer lost = new StandInServer(0);
        lost.start();
        IStorageEngine engine = STSdb.fromNetwork("localhost", lost.getPort());
        IIndexGeneric<Integer, String> index = engine.openXIndex(Integer.class, String.class, table());
        // The first call succeeds, so the connection is known to work before the server goes away.
        assertEquals(0, index.count());
        lost.stop();
        try {
            index.count();
            fail();
        } catch (RuntimeException ex) {
        }
    }
}
