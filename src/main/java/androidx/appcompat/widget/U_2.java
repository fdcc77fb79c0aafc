package androidx.appcompat.widget;

/** String concatenation helpers. */
public final class U_2 {

    public static String s(String a, String b) {
        return a + b;
    }

    public static String u(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
