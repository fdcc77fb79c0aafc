/*
 * Adapts a row's item task to run on RecyclerView holders. The task is captured at construction,
 * and each run unwraps the ItemBridgeAdapter holder to its presenter view holder.
 */
package androidx.leanback.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolderTaskAdapter implements ViewHolderTask {
    public final Presenter.ViewHolderTask task;

    public ViewHolderTaskAdapter(ListRowPresenter.SelectItemViewHolderTask selectItemViewHolderTask) {
        this.task = selectItemViewHolderTask.getItemTask();
    }

    @Override
    public final void run(RecyclerView.ViewHolder viewHolder) {
        this.task.run(((ItemBridgeAdapter.ViewHolder) viewHolder).getViewHolder());
    }
}
