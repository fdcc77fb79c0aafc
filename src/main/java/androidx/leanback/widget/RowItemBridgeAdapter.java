/*
 * Specializes ItemBridgeAdapter for the items of one ListRowPresenter row. It marks item views as
 * transition groups and applies the row's select level and activated state on attach. It also sets
 * the recycled-view pool size per presenter and installs click handlers that report to the row's
 * item-click listener. Click handlers are set on bind and removed on unbind only while the row has
 * such a listener.
 */
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.TransitionHelper;

public final class RowItemBridgeAdapter extends ItemBridgeAdapter {
    public final ListRowPresenter presenter;
    public final ListRowPresenter.ViewHolder rowViewHolder;

    public RowItemBridgeAdapter(ListRowPresenter listRowPresenter, ListRowPresenter.ViewHolder viewHolder) {
        this.presenter = listRowPresenter;
        this.rowViewHolder = viewHolder;
    }

    @Override
    public final void onCreate(ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        if (view instanceof ViewGroup) {
            // Makes the item view run transitions as one unit rather than child by child.
            TransitionHelper.setTransitionGroup((ViewGroup) viewHolder.itemView, true);
        }
        this.presenter.getClass();
    }

    @Override
    public final void onAttachedToWindow(ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        this.presenter.applySelectLevelToChild(this.rowViewHolder, view);
        this.rowViewHolder.syncActivatedStatus(viewHolder.itemView);
    }

    @Override
    public final void onAddPresenter(Presenter itemPresenter, int viewType) {
        // Runs once per new view type, so each type's pool limit comes from that presenter's
        // getRecycledPoolSize.
        this.rowViewHolder.getGridView().getRecycledViewPool().setMaxRecycledViews(viewType, this.presenter.getRecycledPoolSize(itemPresenter));
    }

    @Override
    public final void onBind(ViewHolder viewHolder) {
        if (this.rowViewHolder.getOnItemViewClickedListener() != null) {
            viewHolder.getViewHolder().view.setOnClickListener(new RowItemClickListener(this, viewHolder));
        }
    }

    @Override
    public final void onUnbind(ViewHolder viewHolder) {
        if (this.rowViewHolder.getOnItemViewClickedListener() != null) {
            viewHolder.getViewHolder().view.setOnClickListener(null);
        }
    }
}
