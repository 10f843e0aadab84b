package Database;

import java.nio.ByteOrder;

/**
 * Application settings
 */
public final class Settings {
    /**
     * Encoding charset
     */
    public static final String DEFAULT_CHARSET = "UTF-16LE";
    /**
     * Default ByteOrder
     */
    public static final ByteOrder DEFAULT_BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;
    /**
     * OperationQueue's capacity
     */
    public static final int QUEUE_OPERATION_CAPACITY = 1024;
    /**
     * OperationCollection's capacity
     */
    public static final int OPERATION_COLLECTON_CAPACITY = 200 * 1024;
    /**
     * Machine Name
     */
    public static final String DEFAULT_MACHINE_NAME = "localhost";
    /**
     * Network port
     */
    public static final int DEFAULT_PORT = 7182;
}
