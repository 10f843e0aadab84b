package Database;

import Data.CompareOptions.CompareOptions;
import Data.DataTransformer;
import Data.DataType;
import Data.DataTypeUtils;
import Data.Descriptor.KeyDescriptor;
import Data.Descriptor.RecordDescriptor;
import Data.IData;
import Data.IDataTransformer;

import Database.Operations.AbstractOperationCollection;
import Database.Operations.OperationCollection;
import Database.Operations.OverallOperations.StorageEngineCommitOperation;
import Database.Remote.ClientConnection;
import Database.Remote.Message;
import Database.Remote.Packet;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * StorageEngine
 */
public class StorageEngine implements IStorageEngine {

    /* Fields */
    private Locator MinLocator = new Locator(StructureType.XINDEX,
            new String[]{""}, new KeyDescriptor(new DataType[]{DataType.Boolean}, false),
            new RecordDescriptor(new DataType[]{DataType.Boolean}, false));
    /**
     * The engine owns this connection: the constructor starts it and close stops it.
     */
    private ClientConnection ClientConnection;
    /**
     * The indexes opened by this engine; commit flushes each of them.
     */
    private List<XIndex> Indexes = new ArrayList<XIndex>();

    /* Constructors */
    /**
     * Creates an instance of the StorageEngine class.
     *
     * @param clientConnection the ClientConnection class. The underlying
     * connection
     * @throws Exception
     */
    StorageEngine(ClientConnection clientConnection) throws Exception {
        // Null is rejected before anything starts.
        if (clientConnection == null) {
            throw new NullPointerException("connection");
        }
        this.ClientConnection = clientConnection;
        // The connection is started as the last constructor step, so the engine can send requests
        // as soon as construction returns.
        ClientConnection.start();               
    }
    
    /**
     * Creates an instance of the StorageEngine class.
     *
     * @param machineName the remote machine name
     * @param port the port on the remote machine
     * @throws Exception
     */
    StorageEngine(String machineName, int port) throws Exception {
        // Both convenience constructors build a connection and delegate, so the null check and
        // start run in one place.
        this(new ClientConnection(machineName, port));
    }
    
    /**
     * Creates an instance of the StorageEngine class.
     *
     * @param ip the ip address of remote machine
     * @param port the port on the remote machine
     * @throws Exception
     */
    StorageEngine(InetAddress ip, int port) throws Exception {
        this(new ClientConnection(ip, port));
    }
    

    /**
     * Synchronous round trip: serialize, send, block in packet.Wait until the response arrives,
     * then decode it. The returned collection is decoded from the response; it is not the
     * argument.
     */
    @Override
    public AbstractOperationCollection execute(AbstractOperationCollection operations) throws Exception {
        // Initialize 
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // Wrap operations with message
        Message msg = new Message(operations);
        
        // The whole message is serialized into memory first, so the Packet receives the complete
        // byte buffer.
        msg.serialize(new BinaryWriter(outputStream));
        
        // Wrap operations with packet
        Packet packet = new Packet(outputStream);
                
        // Execute packet on connection
        ClientConnection.execute(packet);
        
        // Wait for response
        packet.Wait();
        
        // Read the response
        msg = Message.deserialize(new BinaryReader(packet.Response));

        // Return
        return msg.getOperations();
    }

    /**
     * Applies all changes made to the storage engine.
     * @throws Exception
     */
    @Override
    public void commit() throws Exception {
        for (XIndex index : Indexes)
            index.flush();

        // Create  OperationCollection
        OperationCollection operations = new OperationCollection(MinLocator, 1);

        // Add Commit Operation
        operations.addOperation(new StorageEngineCommitOperation());

        // Send Operation
        execute(operations);
    }

    /**
     * Shuts down and safely disposes the current storage engine instance.
     * @throws Exception
     */
    @Override
    public void close() throws Exception {
        // Only stops the connection. No commit is sent first.
        ClientConnection.stop();
    }

    /**
     * Slot types are validated before any Locator or XIndex is created. Unsupported types throw a
     * plain Exception.
     */
    @Override
    public IIndexGeneric<IData, IData> openXIndex(KeyDescriptor keyDescriptor, RecordDescriptor recordDescriptor, String... tableName) throws Exception {
        // check if the Key DataTypes are supported by the storage engine
        if (!DataTypeUtils.checkIfTypesArePrimitive(keyDescriptor.SlotTypes)) {
            throw new Exception("Key Type is not Supported!");
        }

        // check if the Record DataTypes are supported by the storage engine
        if (!DataTypeUtils.checkIfTypesArePrimitive(recordDescriptor.SlotTypes)) {
            throw new Exception("Record Type is not Supported!");
        }


        // The varargs table name becomes the locator path, one segment per argument.
        XIndex index = new XIndex(this, new Locator(StructureType.XINDEX, tableName, keyDescriptor, recordDescriptor));
        Indexes.add(index);
        return index;
    }

    @Override
    public IIndexGeneric<IData, IData> openXIndex(DataType[] keyType, DataType[] recordType, boolean compressKeys, boolean compressRecords, String... tableName) throws Exception {
        // The two-argument KeyDescriptor constructor is used, so this index uses default compare
        // options.
        return openXIndex(new KeyDescriptor(keyType, compressKeys), new RecordDescriptor(recordType, compressRecords), tableName);
    }

    @Override
    public IIndexGeneric<IData, IData> openXIndex(DataType[] keyType, DataType[] recordType, String... tableName) throws Exception {
        // Compression is on for both keys and records unless requested otherwise.
        return openXIndex(keyType, recordType, true, true, tableName);
    }

    /**
     * A null compareOptions produces a KeyDescriptor flagged as using default compare options.
     */
    @Override
    public <TKey, TRecord> IIndexGeneric<TKey, TRecord> openXIndex(IDataTransformer<TKey> keyTransformer,
            IDataTransformer<TRecord> recordTransformer, CompareOptions[] compareOptions, boolean compressKeys,
            boolean compressRecords, String... path) throws Exception {
        // initialize
        DataType[] keyType = keyTransformer.getSlotTypes();
        // These checks repeat the descriptor overload's, but throw UnsupportedOperationException.
        // The message is the array's default toString.
        DataType[] recordType = recordTransformer.getSlotTypes();

        // check if the Key DataTypes are supported by the storage engine
        if (!DataTypeUtils.checkIfTypesArePrimitive(keyType)) {
            // throw
            throw new UnsupportedOperationException(keyType.toString());
        }

        // check if the Record DataTypes are supported by the storage engine
        if (!DataTypeUtils.checkIfTypesArePrimitive(recordType)) {
            // throw
            throw new UnsupportedOperationException(recordType.toString());
        }

        // open new generic XIndex
        IIndexGeneric<IData, IData> index = openXIndex(
                new KeyDescriptor(keyType, compressKeys, compareOptions), new RecordDescriptor(recordType, compressRecords), path);

        // return
        return new XIndexGeneric<TKey, TRecord>(keyTransformer, recordTransformer, index);
    }

    @Override
    public <TKey, TRecord> IIndexGeneric<TKey, TRecord> openXIndex(Class<TKey> keyType, Class<TRecord> recordType, boolean compressKeys, boolean compressRecords, String... tableName) throws Exception {
        // initialize
        DataTransformer<TKey> keyTransformer = new DataTransformer<TKey>(keyType);
        // The Class overloads always pass null compare options, so indexes opened this way use the
        // defaults.
        DataTransformer<TRecord> recordTransformer = new DataTransformer<TRecord>(recordType);

        // return
        return openXIndex(keyTransformer, recordTransformer, null, compressKeys, compressRecords, tableName);
    }

    @Override
    public <TKey, TRecord> IIndexGeneric<TKey, TRecord> openXIndex(Class<TKey> keyType, Class<TRecord> recordType, String... tableName) throws Exception {
        // return
        return openXIndex(keyType, recordType, true, true, tableName);
    }
}
