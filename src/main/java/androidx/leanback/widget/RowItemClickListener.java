/*
 * Handles a click on one row item. It looks up the clicked view's holder again in the row's grid,
 * so the item reported is the one currently bound there. That item goes to the row's item-click
 * listener together with the presenter view holder, the row view holder and its ListRow. The
 * listener is read at click time, and nothing happens if it is null.
 */
package androidx.leanback.widget;

import android.view.View;

public final class RowItemClickListener implements View.OnClickListener {
    public final RowItemBridgeAdapter bridgeAdapter;
    public final ItemBridgeAdapter.ViewHolder viewHolder;

    public RowItemClickListener(RowItemBridgeAdapter bridgeAdapter, ItemBridgeAdapter.ViewHolder viewHolder) {
        this.bridgeAdapter = bridgeAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        RowItemBridgeAdapter rowItemBridgeAdapter = this.bridgeAdapter;
        ItemBridgeAdapter.ViewHolder viewHolder2 = (ItemBridgeAdapter.ViewHolder) rowItemBridgeAdapter.rowViewHolder.getGridView().getChildViewHolder(this.viewHolder.itemView);
        if (rowItemBridgeAdapter.rowViewHolder.getOnItemViewClickedListener() != null) {
            rowItemBridgeAdapter.rowViewHolder.getOnItemViewClickedListener().onItemClicked(this.viewHolder.getViewHolder(), viewHolder2.getItem(), rowItemBridgeAdapter.rowViewHolder, (ListRow) rowItemBridgeAdapter.rowViewHolder.getRow());
        }
    }
}
