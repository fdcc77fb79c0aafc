/*
 * Passes keys the row's grid did not handle to the row view holder's OnKeyListener, reporting the
 * row's view as the source. It returns false, leaving the key unhandled, when no listener is set.
 */
package androidx.leanback.widget;

import android.view.KeyEvent;
import android.view.View;

public final class RowUnhandledKeyListener implements BaseGridView.OnUnhandledKeyListener {
    public final ListRowPresenter.ViewHolder viewHolder;

    public RowUnhandledKeyListener(ListRowPresenter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onUnhandledKey(KeyEvent keyEvent) {
        View.OnKeyListener onKeyListener = this.viewHolder.getOnKeyListener();
        return onKeyListener != null && onKeyListener.onKey(this.viewHolder.view, keyEvent.getKeyCode(), keyEvent);
    }
}
