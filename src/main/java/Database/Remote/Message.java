package Database.Remote;

import Database.AbstractLocator;
import Database.Locator;
import Database.Operations.AbstractOperation;
import Database.Operations.AbstractOperationCollection;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;

/**
 * A request or a reply: an operation collection with its locator. A reply is the same message
 * with the operations' results filled in.
 */
public class Message {

    private AbstractOperationCollection Operations;

    /**
     * Creates an instance of the Message class.
     *
     * @param operations the operations to carry.
     */
    public Message(AbstractOperationCollection operations) {
        this.Operations = operations;
    }

    /**
     * Gets the operations of the message.
     */
    public AbstractOperationCollection getOperations() {
        return Operations;
    }

    /**
     * Writes the locator, the operation count, then each operation.
     *
     * @param writer BinaryWriter
     * @throws IOException
     */
    public void serialize(BinaryWriter writer) throws IOException {
        AbstractLocator locator = Operations.getLocator();
        ((Locator) locator).serialize(writer);
        writer.writeInt(Operations.size());
        for (AbstractOperation operation : Operations)
            operation.serialize(writer, locator);
    }

    /**
     * Reads a message written by serialize.
     *
     * @param reader BinaryReader
     * @return the message, with a collection made by the locator's createOperationCollection.
     * @throws IOException
     */
    public static Message deserialize(BinaryReader reader) throws IOException {
        AbstractLocator locator = Locator.deserialize(reader);
        int count = reader.readInt();
        AbstractOperationCollection operations = locator.createOperationCollection(count);
        for (int i = 0; i < count; i++)
            operations.addOperation(AbstractOperation.deserialize(reader, locator));
        return new Message(operations);
    }
}
