package Database;

import Data.CompareOptions.CompareOptions;
import Data.DataType;
import Data.Descriptor.KeyDescriptor;
import Data.Descriptor.RecordDescriptor;
import Data.IData;
import Data.IDataTransformer;

import Database.Operations.AbstractOperationCollection;

/**
 * StorageEngine Interface.
 */
public interface IStorageEngine {

    /**
     * Executes an Operation Collection.
     *
     * @param operations the Operation Collection to execute
     * @return the Operation Collection returned by the storage engine
     * @throws Exception
     */
    AbstractOperationCollection execute(AbstractOperationCollection operations) throws Exception;

    /**
     * Gets an XIndex  from a target location.
     *
     * @param keyDescriptor
     * @param recordDescriptor
     * @param tableName The qualified path to the target location.
     * @return An instance of the XIndex class
     * @throws Exception
     */
    IIndexGeneric<IData, IData> openXIndex(KeyDescriptor keyDescriptor, RecordDescriptor recordDescriptor, String... tableName) throws Exception;

    /**
     * Convenience overloads build the key and record descriptors from slot types and compression
     * flags. Each tableName argument becomes one path segment.
     */
    IIndexGeneric<IData, IData> openXIndex(DataType[] keyType, DataType[] recordType, boolean compressKeys, boolean compressRecords, String... tableName) throws Exception;

    /**
     * StorageEngine passes true for both compression flags in this overload.
     */
    IIndexGeneric<IData, IData> openXIndex(DataType[] keyType, DataType[] recordType, String... tableName) throws Exception;

    <TKey, TRecord> IIndexGeneric<TKey, TRecord> openXIndex(IDataTransformer<TKey> keyTransformer, IDataTransformer<TRecord> recordTransformer, CompareOptions[] compareOption, boolean compressKeys, boolean compressRecords, String... tableName) throws Exception;

    <TKey, TRecord> IIndexGeneric<TKey, TRecord> openXIndex(Class<TKey> keyType, Class<TRecord> recordType, boolean compressKeys, boolean compressRecords, String... tableName) throws Exception;

    <TKey, TRecord> IIndexGeneric<TKey, TRecord> openXIndex(Class<TKey> keyType, Class<TRecord> recordType, String... tableName) throws Exception;

    /**
     * Applies all changes made to the storage engine.
     *
     * @throws Exception
     */
    void commit() throws Exception;

    /**
     * Shuts down and safely disposes the current storage engine instance.
     * @throws Exception
     */
    void close() throws Exception;

}
