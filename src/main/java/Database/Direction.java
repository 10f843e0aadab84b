package Database;

/**
 * Cursor Direction
 */
public enum Direction {

    /**
     * Forward Direction
     */
    Forward,
    /**
     * Backward Direction
     */
    Backward;
}
