/**
 * Stand-in for the fixed-point helper library that M calls: reals held as ints with 16 bits of
 * fraction.
 */
public class F {

    private static final int ONE = 1 << 16;

    /** An int as a real. */
    public static int fI(int whole) {
        return whole * ONE;
    }

    /** whole plus fraction / 100000, the fraction given to five places: fI(1, 50000) is 1.5. */
    public static int fI(int whole, int fraction) {
        return whole * ONE + (int) ((long) fraction * ONE / 100000);
    }

    /** a / b. */
    public static int D(int a, int b) {
        return (int) (((long) a << 16) / b);
    }

    /** a truncated to an int. */
    public static int tI(int a) {
        return a / ONE;
    }
}
