/*
 * Empty static methods that only carry @SinceKotlin annotations for the PI and E properties.
 */
package app.lanvebex;

import kotlin.SinceKotlin;

public abstract class MathConstantsKt {
    @SinceKotlin(version = "1.2")
    public static void getPI$annotations() {
    }

    @SinceKotlin(version = "1.2")
    public static void getE$annotations() {
    }
}
