package Database;

import Database.Operations.AbstractOperation;
import Database.Operations.AbstractOperationCollection;

/**
 * Index Interface.
 */
public interface IIndex {

    /**
     * Executes an Operation against the storage engine.
     *
     * @param operation the Operation to execute.
     */
    void execute(AbstractOperation operation);

    /**
     * Executes an Operation Collection against the storage engine.
     * @param operationCollection the Operation Collection to execute
     */
    void execute(AbstractOperationCollection operationCollection);

    /**
     * Applies all changes made to the storage engine.
     */
    void flush();
}
