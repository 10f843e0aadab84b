package Database;

import java.net.InetAddress;

/**
 * STSdb Engine entry point.
 */
public class STSdb {

    /**
     * Creates an instance of the StorageEngine class.
     *
     * @param ip the ip address of remote machine
     * @param port the port on the remote machine
     * @return an instance of the StorageEngine class.
     * @throws Exception
     */
    public static IStorageEngine fromNetwork(InetAddress ip, int port) throws Exception {
        // Each call creates a new StorageEngine whose constructor starts its connection. Any
        // failure to start is thrown from this call.
        return new StorageEngine(ip, port);
    }
    /**
     * Creates an instance of the StorageEngine class.
     *
     * @param ip the ip address of remote machine
     * @return an instance of the StorageEngine class.
     * @throws Exception
     */
    public static IStorageEngine fromNetwork(InetAddress ip) throws Exception {
        // Without a port, Settings.DEFAULT_PORT (7182) is used.
        return new StorageEngine(ip, Settings.DEFAULT_PORT);
    }
    
    /**
     * Creates an instance of the StorageEngine class.
     *
     * @param machineNameOrAddress machine name or ip address
     * @param port the port on the remote machine
     * @return an instance of the StorageEngine class.
     * @throws Exception
     */
    public static IStorageEngine fromNetwork(String machineNameOrAddress, int port) throws Exception {
        return new StorageEngine(machineNameOrAddress, port);
    }
    
    /**
     * Creates an instance of the StorageEngine class.
     *
     * @param machineNameOrAddress machine name or ip address
     * @return an instance of the StorageEngine class.
     * @throws Exception
     */
    public static IStorageEngine fromNetwork(String machineNameOrAddress) throws Exception {
        // Uses the default port, as the InetAddress overload does.
        return new StorageEngine(machineNameOrAddress, Settings.DEFAULT_PORT);
    }
}
