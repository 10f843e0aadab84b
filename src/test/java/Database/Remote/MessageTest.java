/*
 * Checks that Message can write an operation collection through BinaryWriter and read it back
 * through BinaryReader. The locator path, the kinds of operation, the keys, the records and the
 * results set on the operations must all survive. It also checks that BinaryReader fills only the
 * requested part of a buffer.
 */
package Database.Remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Data.DataType;
import Data.Descriptor.KeyDescriptor;
import Data.Descriptor.RecordDescriptor;
import Data.IData;
import Data.SlotData;
import Database.Locator;
import Database.StructureType;
import Database.Operations.AbstractOperationCollection;
import Database.Operations.IteratorOperations.BackwardOperation;
import Database.Operations.OverallOperations.CountOperation;
import Database.Operations.PointOperations.ReplaceOperation;
import Database.Operations.RangeOperations.FindAfterOperation;
import General.BinaryReader;
import General.BinaryWriter;
import General.KeyValuePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class MessageTest {

    @Test
    public void roundTripsOperationsWithKeysRecordsAndResults() throws Exception {
        DataType[] keyTypes = {DataType.Int32, DataType.String};
        // The record descriptor is built from every DataType value, and the record below holds one
        // value of each of ten Java types, from boolean to Date and String.
        Locator locator = new Locator(StructureType.XINDEX, new String[]{"a", "b"},
                new KeyDescriptor(keyTypes, false), new RecordDescriptor(DataType.values(), true));
        IData key = new SlotData(7, "k");
        IData record = new SlotData(true, 'c', (byte) 3, (short) 4, 5, 6L, 7.5f, 8.25, new Date(1234567890123L), "s");
        KeyValuePair<IData, IData> row = new KeyValuePair<IData, IData>(key, record);

        // Four operations of different kinds. One is a write with a key and a record, one is an
        // iterator with a result list and a null bound, and two carry results set by hand, so
        // results must travel along with requests.
        AbstractOperationCollection operations = locator.createOperationCollection(4);
        operations.addOperation(new ReplaceOperation(key, record));
        // To is null to check that a missing bound reads back as null. The list holds the same row
        // twice so that its length can be checked.
        operations.addOperation(new BackwardOperation(10, key, null, new ArrayList<KeyValuePair<IData, IData>>(List.of(row, row))));
        CountOperation count = new CountOperation();
        count.Count = 42;
        operations.addOperation(count);
        FindAfterOperation after = new FindAfterOperation(key);
        after.Row = row;
        operations.addOperation(after);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new Message(operations).serialize(new BinaryWriter(bytes));
        // The collection is read back from a new stream over the written bytes, so every value
        // checked below has come through those bytes.
        AbstractOperationCollection read = Message.deserialize(new BinaryReader(new ByteArrayInputStream(bytes.toByteArray()))).getOperations();

        assertArrayEquals(new String[]{"a", "b"}, read.getLocator().getPath());
        assertEquals(4, read.size());
        ReplaceOperation replace = (ReplaceOperation) read.get(0);
        // Slot arrays are compared, so the checks are on values rather than on the identity of the
        // IData objects.
        assertArrayEquals(key.getSlots(), replace.Key.getSlots());
        assertArrayEquals(record.getSlots(), replace.Record.getSlots());
        BackwardOperation backward = (BackwardOperation) read.get(1);
        assertEquals(10, backward.PageCount);
        assertArrayEquals(key.getSlots(), backward.From.getSlots());
        assertNull(backward.To);
        assertEquals(2, backward.List.size());
        assertArrayEquals(record.getSlots(), backward.List.get(1).getValue().getSlots());
        assertEquals(42, ((CountOperation) read.get(2)).Count);
        assertArrayEquals(record.getSlots(), ((FindAfterOperation) read.get(3)).Row.getValue().getSlots());
    }

    @Test
    public void readsIntoTheGivenPartOfABuffer() throws Exception {
        byte[] buffer = new byte[6];
        // The 4 bytes are read into positions 2 to 5 of a 6-byte buffer. The first two stay 0,
        // which shows that the offset is kept and nothing before it is written.
        new BinaryReader(new ByteArrayInputStream(new byte[]{1, 2, 3, 4})).readFully(buffer, 2, 4);
        assertArrayEquals(new byte[]{0, 0, 1, 2, 3, 4}, buffer);
    }
}
