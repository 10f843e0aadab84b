/*
 * Carries what identifies a storage structure: its structure type, the path segments naming it,
 * and the key and record descriptors. It can write itself to a binary stream and be rebuilt from
 * one. It also creates operation collections bound to itself. A minimal XIndex locator with one
 * Boolean slot for both key and record is also offered.
 */
package Database;

import Data.DataType;
import Data.Descriptor.KeyDescriptor;
import Data.Descriptor.RecordDescriptor;

import Database.Operations.AbstractOperationCollection;
import Database.Operations.OperationCollection;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.IOException;

/**
 * Common Locator for all structures.
 */
public final class Locator extends AbstractLocator {

    /**
     * Creates an instance of the Locator class
     * @param structureType
     * @param path the qualified path to the storage file.
     * @param keyDescriptor
     * @param recordDescriptor
     */
    public Locator(int structureType, String[] path, KeyDescriptor keyDescriptor, RecordDescriptor recordDescriptor) {
        StructureType = structureType;
        Path = path;
        this.keyDescriptor = keyDescriptor;
        this.recordDescriptor = recordDescriptor;
    }
    
    /**
     * Writes the structure type, the path count, each path segment, then the key and record
     * descriptors; deserialize reads them back in this same order.
     */
    public void serialize(BinaryWriter writer) throws IOException {
        writer.writeInt(StructureType);
        writer.writeInt(Path.length);
        for(int i = 0; i < Path.length; ++i){
            writer.writeBytes(Path[i]);
        }        
        keyDescriptor.serialize(writer);
        recordDescriptor.serialize(writer);
    }
    
    public static AbstractLocator deserialize(BinaryReader reader) throws IOException {
        int structureType = reader.readInt();
        int pathLength = reader.readInt();
        String[] path = new String[pathLength];
        for(int i = 0; i < pathLength; ++i){
            path[i] = reader.readLine();
        }
        KeyDescriptor keyDescriptor = KeyDescriptor.deserialize(reader);
        RecordDescriptor recordDescriptor = RecordDescriptor.deserialize(reader);
       // The concrete Locator is returned typed as AbstractLocator.
       return new Locator(structureType,path,keyDescriptor, recordDescriptor);
    } 


    public static AbstractLocator xIndexMin(){
        DataType[] dataType = {DataType.Boolean};
        // Both descriptors share the one-element type array and leave compression off; the key
        // uses default compare options.
        KeyDescriptor keyDescriptor = new KeyDescriptor(dataType, false);
        RecordDescriptor recordDescriptor = new RecordDescriptor(dataType, false);
        return new Locator(Database.StructureType.XINDEX,new String[] {""}, keyDescriptor, recordDescriptor);
    }
    

    /**
     * See <see cref="AbstractLocator#createOperationCollection(int)"/>
     *
     * @param capacity the OperationCollection's capacity
     * @return The created OperationCollection.
     */
    @Override
    public AbstractOperationCollection createOperationCollection(int capacity) {        
        return new OperationCollection(this, capacity);
    }
}
