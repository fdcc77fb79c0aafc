/*
 * Adds no behaviour of its own. Each constructor passes its arguments unchanged to the matching
 * VerticalGridView constructor.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The launcher's vertical grid of rows. */
public class TabVerticalGridView extends VerticalGridView {

    public TabVerticalGridView(Context context) {
        super(context);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
