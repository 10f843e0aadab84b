package Database.Operations.OverallOperations;

import Database.Operations.AbstractOperation;

/**
 * Applies all changes made to the storage engine.
 */
public class StorageEngineCommitOperation extends AbstractOperation {

    public StorageEngineCommitOperation() {
        super(STORAGE_ENGINE_COMMIT);
    }
}
