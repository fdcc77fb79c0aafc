/*
 * Joins two strings, either directly or by appending both to the given builder, whose earlier
 * contents then come first in the result.
 */
package androidx.appcompat.widget;

/** String concatenation helpers. */
public final class StringConcat {

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
