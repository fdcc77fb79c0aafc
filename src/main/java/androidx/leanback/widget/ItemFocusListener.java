/*
 * Sits on each presenter view that ItemMetroAdapter creates. It reports focus changes first to the
 * adapter's ItemEventListener and then to the focus listener the view had before, which
 * onCreateViewHolder stores in wrappedListener. Both are read at event time, and either may be
 * null.
 */
package androidx.leanback.widget;

import android.view.View;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final ItemMetroAdapter adapter;
    public View.OnFocusChangeListener wrappedListener;

    public ItemFocusListener(ItemMetroAdapter metroAdapter) {
        this.adapter = metroAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // With a wrapper installed, focus is reported for the wrapping view
        if (this.adapter.wrapper != null) {
            view = (View) view.getParent();
        }
        ItemEventListener eventListener = this.adapter.itemEventListener;
        if (eventListener != null) {
            eventListener.onItemFocused(view, hasFocus);
        }
        View.OnFocusChangeListener wrappedListener = this.wrappedListener;
        if (wrappedListener != null) {
            wrappedListener.onFocusChange(view, hasFocus);
        }
    }
}
