/*
 * Precomputes double constants once at class load: ln 2, the square and fourth roots of the ulp at
 * 1.0, and their reciprocals.
 */
package app.lanvebex;

public abstract class MathConstants {
    public static final double LN_2 = Math.log(2.0D);
    /**
     * Math.ulp(1.0) is 2^-52, so this is 2^-26 and the next constant is 2^-13.
     */
    public static final double SQRT_EPSILON = Math.sqrt(Math.ulp(1.0D));
    public static final double SQRT_SQRT_EPSILON = Math.sqrt(SQRT_EPSILON);
    public static final double INV_SQRT_EPSILON = 1.0D / SQRT_EPSILON;
    public static final double INV_SQRT_SQRT_EPSILON = 1.0D / SQRT_SQRT_EPSILON;

}
