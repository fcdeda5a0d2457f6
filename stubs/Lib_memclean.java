/**
 * Stand-in for the memory helper library that M calls.
 */
public class Lib_memclean {

    /** Asks the VM to collect garbage. */
    public static void clean() {
        System.gc();
    }
}
