/*
 * Presents a MetroListRow as a MetroGridView of tiles. onCreateViewHolder inflates the row layout,
 * finds the grid and wraps both in a ViewHolder that owns a ListRowMetroPresenterItemBridgeAdapter
 * pointing back at it. onBindViewHolder copies the presenter's listeners onto the holder, puts the
 * row's ObjectAdapter into the bridge adapter and then hands that adapter to the grid, which
 * builds its tiles. onUnbindViewHolder reverses this by clearing the listeners, the bridge adapter
 * and the grid's children.
 */
package androidx.leanback.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.R_2;

public class ListRowMetroPresenter extends Presenter {

    public final int zoomFactor;
    public BaseOnItemViewClickedListener onItemViewClickedListener;
    public BaseOnItemViewSelectedListener onItemViewSelectedListener;
    public final boolean useFocusDimmer;

    public ListRowMetroPresenter() {
        // Defaults to a zoom factor of 2 with the focus dimmer off.
        this(2);
    }

    public ListRowMetroPresenter(int zoomFactor) {
        this(zoomFactor, false);
    }

    public ListRowMetroPresenter(int zoomFactor, boolean useFocusDimmer) {
        // Fails before any field is set when FocusHighlightHelper.b rejects the zoom factor, so no
        // instance ever holds such a value.
        if (!FocusHighlightHelper.b(zoomFactor)) {
            throw new IllegalArgumentException("Unhandled zoom factor");
        } else {
            this.zoomFactor = zoomFactor;
            this.useFocusDimmer = useFocusDimmer;
        }
    }

    public final int getFocusZoomFactor() {
        return this.zoomFactor;
    }

    @Deprecated
    public final int getZoomFactor() {
        return this.zoomFactor;
    }

    @Override
    public ListRowMetroPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R_2.layout.lb_list_row_metro, parent, false);

        MetroGridView grid = (MetroGridView) view.findViewById(R_2.id.metro_content);
        ViewHolder viewHolder = new ListRowMetroPresenter.ViewHolder(view, grid, this);

        // The focus highlight is installed once per holder, at creation, with this presenter's
        // zoom factor and dimmer flag.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(viewHolder.p, zoomFactor, useFocusDimmer);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        ViewHolder metroViewHolder = (ViewHolder) holder;
        // A listener is pushed only when the presenter has one; a null presenter listener leaves
        // the holder's current listener in place.
        if (onItemViewClickedListener != null) {
            metroViewHolder.setOnItemViewClickedListener(onItemViewClickedListener);
        }
        if (onItemViewSelectedListener != null) {
            metroViewHolder.setOnItemViewSelectedListener(onItemViewSelectedListener);
        }
        MetroListRow metroListRow = (MetroListRow) item;
        metroViewHolder.o = metroListRow;
        ObjectAdapter adapter = metroListRow.getAdapter();
        final ItemMetroAdapter bridgedAdapter = metroViewHolder.p;
        // The bridge adapter must hold the row's adapter before the grid receives it, because the
        // grid's setAdapter reads the item count right away.
        bridgedAdapter.setAdapter(adapter);

        MetroGridView metroGridVeiw = metroViewHolder.getGridView();
        metroGridVeiw.setAdapter(bridgedAdapter);
        metroGridVeiw.setContentDescription(metroListRow.getContentDescription());

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        ListRowMetroPresenter.ViewHolder vh = (ListRowMetroPresenter.ViewHolder)holder;
        // Clearing mirrors binding: a holder listener is reset only when the presenter has one to
        // reset.
        if(onItemViewClickedListener != null) {
            vh.setOnItemViewClickedListener(null);
        }

        if(onItemViewSelectedListener != null) {
            vh.setOnItemViewSelectedListener(null);
        }

        ((ListRowMetroPresenter.ViewHolder)holder).p.clear();
        ((ListRowMetroPresenter.ViewHolder)holder).n.removeAllViews();
        ((ListRowMetroPresenter.ViewHolder)holder).d = null;
        ((ListRowMetroPresenter.ViewHolder)holder).e = null;
    }

    /**
     * Affects only holders bound afterwards, since onBindViewHolder copies the listener at bind
     * time.
     */
    public void setOnItemClickListener(BaseOnItemViewClickedListener listener) {
        this.onItemViewClickedListener = listener;
    }

    public void setOnItemSelectedListener(BaseOnItemViewSelectedListener listener) {
        this.onItemViewSelectedListener = listener;
    }

    /**
     * Keeps the grid in n, the bridge adapter in p and the bound row in o; onUnbindViewHolder
     * clears p, the grid's children and the holder's d and e fields.
     */
    public static class ViewHolder extends RowPresenter.ViewHolder {
        public final MetroGridView n;
        public final ListRowMetroPresenterItemBridgeAdapter p;
        public MetroListRow o;

        public ViewHolder(View rootView, MetroGridView gridView, ListRowMetroPresenter listRowMetroPresenter) {
            super(rootView);

            this.p = new ListRowMetroPresenterItemBridgeAdapter();
            // The bridge adapter gets a reference back to its holder in k.
            this.p.k = this;
            this.n = gridView;
        }

        public MetroGridView getGridView() {
            return this.n;
        }

        public MetroListRow getItem() {
            return this.o;
        }

        public void setItem(MetroListRow row) {
            this.o = row;
        }
    }

    /**
     * Of its callbacks, only onBind and onUnbind do any work, attaching and removing click
     * listeners on the item views.
     */
    public static class ListRowMetroPresenterItemBridgeAdapter extends ItemMetroAdapter {
        public ListRowMetroPresenter.ViewHolder k;

        public ListRowMetroPresenterItemBridgeAdapter() {
        }

        @Override
        public void onAddPresenter(Presenter presenter, int type) {

        }

        @Override
        public void onCreate(ItemMetroAdapter.ViewHolder holder) {

        }

        @Override
        public void onBind(final ItemMetroAdapter.ViewHolder holder) {
            View itemView = holder.getViewHolder().view;
            // Only clickable item views receive a C_2 listener built from this adapter and the
            // holder.
            if (itemView.isClickable()) {
                itemView.setOnClickListener(new C_2(0, this, holder));
            }
        }

        @Override
        public void onUnbind(ItemMetroAdapter.ViewHolder holder) {
            View itemView = holder.getViewHolder().view;
            // Cleared on every unbind, whether or not onBind set a listener.
            itemView.setOnClickListener(null);
        }

        @Override
        public void onAttachedToWindow(ItemMetroAdapter.ViewHolder holder) {
        }
    }
}
