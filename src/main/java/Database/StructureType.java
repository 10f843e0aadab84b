package Database;

/**
 * Types of available storage structures.
 */
public class StructureType {

    public static final int RESERVED = 0;
    public static final int XINDEX = 1;
    public static final int XFILE = 2;

    /**
     * Returns "true" when the type is a valid structure type. Otherwise
     * returns "false".
     *
     * @param type the StructureType
     * @return "true" when the type is a valid structure type. Otherwise
     * returns "false".
     */
    public static boolean IsValid(int type) {
        // RESERVED (0) is not valid. Only XINDEX (1) and XFILE (2) pass.
        if (type != XINDEX && type != XFILE) {
            return false;
        }
        return true;
    }
}
