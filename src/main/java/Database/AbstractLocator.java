package Database;

import Data.Descriptor.DataDescriptor;
import Data.Descriptor.KeyDescriptor;
import Data.Descriptor.RecordDescriptor;

import Database.Operations.AbstractOperationCollection;

/**
 * Abstract Locator class with key and record descriptors.
 */
public abstract class AbstractLocator
{
    // StructureType {Reserved, XIndex, XFile}
    protected int StructureType;    // 4 byte

    /**
     * These are the path segments to the storage file. getPath returns this array itself, so
     * changes made by callers affect the locator.
     */
    protected String[] Path;

    // Descriptor which describes the data layout of keys and records
    protected KeyDescriptor keyDescriptor;
    /**
     * Subclasses assign all four fields in their constructor. The getters below return them as
     * stored, typed as DataDescriptor.
     */
    protected RecordDescriptor recordDescriptor;

    /**
     * Gets the StructureType of the target location.
     * @return the StructureType of the target location.
     */
    public int getStructureType() { return StructureType; }

    /**
     * Gets the qualified path to the storage file.
     * @return the qualified path to the storage file.
     */
    public String[] getPath() { return Path; }

    /**
     * Gets information about the layout of the Key. 
     * This descriptor is passed to the data serializer.
     * @return information about the layout of the Key.
     */
    public DataDescriptor getKeyDescriptor() { return keyDescriptor; }

    /**
     * Gets information about the layout of the Record.
     * This descriptor is passed to the data serializer.
     * @return information about the layout of the Record.
     */
    public DataDescriptor getRecordDescriptor() { return recordDescriptor; }

    /**
     * Creates an OperationCollection.
     * 
     * @param capacity The capacity of the target OperationCollection
     * @return An instance of the OperationCollection created.
     */
    public abstract AbstractOperationCollection createOperationCollection(int capacity);
}
