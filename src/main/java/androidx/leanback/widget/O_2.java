/*
 * A plain holder of one View and two float values, with no behaviour.
 */
package androidx.leanback.widget;

import android.view.View;

public final class O_2 {
    public View a;
    public float b;
    public float c;

    public O_2() {
    }
}
