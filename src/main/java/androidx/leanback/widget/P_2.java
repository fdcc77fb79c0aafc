/*
 * Holds one shared N_2 instance, created when the class initializes.
 */
package androidx.leanback.widget;

public abstract class P_2 {
    public static final N_2 a = new N_2();
}
