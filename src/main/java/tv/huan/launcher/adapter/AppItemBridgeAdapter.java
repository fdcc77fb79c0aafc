/*
 * Leanback bridge adapter that routes input on each bound item view to listener fields that can be
 * swapped at any time. onBind installs click, long-click, key and focus handlers on the item view.
 * The click handler reads its field when the click happens; the other three handlers receive this
 * adapter and the view holder.
 */
package tv.huan.launcher.adapter;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;

import app.launcher.listener.FocusStyleListener;
import app.ui.ItemKeyListener;
import app.ui.ItemLongClickListener;
import tv.huan.launcher.adapter.intface.OnItemFocusChangedListener;
import tv.huan.launcher.adapter.intface.OnItemKeyListener;
import tv.huan.launcher.adapter.intface.OnItemViewClickedListener;
import tv.huan.launcher.adapter.intface.OnItemViewLongClickedListener;

/**
 * ItemBridgeAdapter that forwards each item's click, long click, key and focus change to the
 * listeners set on it.
 */
public class AppItemBridgeAdapter extends ItemBridgeAdapter {

    /**
     * The listener fields may all stay null; the click handler skips the call when its field is
     * null.
     */
    private OnItemViewClickedListener onItemViewClickedListener;
    private OnItemViewLongClickedListener onItemViewLongClickedListener;
    private OnItemFocusChangedListener onItemFocusChangedListener;
    private OnItemKeyListener onItemKeyListener;

    public AppItemBridgeAdapter(ObjectAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onBind(ViewHolder viewHolder) {
        // The field is read at click time, not at bind time, so a listener set after binding still
        // gets clicks on views already shown.
        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemViewClickedListener != null) {
                // The presenter's own view holder and the bound item are passed, not the bridge
                // holder.
                onItemViewClickedListener.onItemClicked(v, viewHolder.getViewHolder(), viewHolder.getItem());
            }
        });
        viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, viewHolder));
        viewHolder.itemView.setOnKeyListener(new ItemKeyListener(this, viewHolder));
        viewHolder.itemView.setOnFocusChangeListener(new FocusStyleListener(2, this, viewHolder));
    }

    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return onItemViewClickedListener;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        onItemViewClickedListener = listener;
    }

    public OnItemViewLongClickedListener getOnItemViewLongClickedListener() {
        return onItemViewLongClickedListener;
    }

    public void setOnItemViewLongClickedListener(OnItemViewLongClickedListener listener) {
        onItemViewLongClickedListener = listener;
    }

    public OnItemFocusChangedListener getOnItemFocusChangedListener() {
        return onItemFocusChangedListener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        onItemFocusChangedListener = listener;
    }

    public OnItemKeyListener getOnItemKeyListener() {
        return onItemKeyListener;
    }

    public void setOnItemKeyListener(OnItemKeyListener listener) {
        onItemKeyListener = listener;
    }
}
