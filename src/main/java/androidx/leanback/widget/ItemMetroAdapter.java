/*
 * Bridges an ObjectAdapter of MetroItem objects to a RecyclerView. Each item's Presenter becomes a
 * view type, views come from that presenter and may be wrapped, and a full bind copies the item's
 * grid span and start position into the view holder. Data changes reach RecyclerView through the
 * AdapterDataForwarder registered in setAdapter. Lifecycle steps run the presenter, then this
 * class's overridable hook, then the optional AdapterListener; on attach the presenter runs last.
 * getItemViewType fills the presenters list that onCreateViewHolder indexes by view type.
 */
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemMetroAdapter extends RecyclerView.Adapter implements FacetProviderAdapter {
    /**
     * Optional callbacks that run after this adapter's own hooks; null means none.
     */
    public AdapterListener adapterListener;
    /**
     * Source of items; when it is null, getItemCount returns 0. Replace it only through
     * setAdapter, so the data observer moves with it.
     */
    public ObjectAdapter adapter;
    /**
     * One forwarder per adapter, registered on whichever ObjectAdapter is current.
     */
    public final AdapterDataForwarder dataObserver = new AdapterDataForwarder(this);
    public ItemEventListener itemEventListener;
    /**
     * When null, getItemViewType uses the current ObjectAdapter's own selector.
     */
    public PresenterSelector presenterSelector;
    /**
     * A presenter's index in this list is its view type. Entries are only appended, so types stay
     * fixed unless setPresenterMapper replaces the list.
     */
    public ArrayList presenters = new ArrayList();
    /**
     * When set, every newly created view is put inside a wrapper view.
     */
    public Wrapper wrapper;

    /**
     * Base with empty callbacks, so a listener overrides only what it needs. The payload form of
     * onBind falls back to the plain one, so overriding onBind(ViewHolder) alone also covers
     * partial rebinds.
     */
    public static class AdapterListener {
        public void onAddPresenter(Presenter presenter, int i) {
        }

        public void onAttachedToWindow(ViewHolder viewHolder) {
        }

        public void onBind(ViewHolder viewHolder) {
        }

        public void onBind(ViewHolder viewHolder, List list) {
            onBind(viewHolder);
        }

        public void onCreate(ViewHolder viewHolder) {
        }

        public void onDataChange() {
        }

        public void onDetachedFromWindow(ViewHolder viewHolder) {
        }

        public void onUnbind(ViewHolder viewHolder) {
        }
    }

    /**
     * Holds the RecyclerView item view (the wrapper when one is used), the presenter's own view
     * holder, and grid placement copied from the bound MetroItem. Spans, weights and start row and
     * column all begin at 1 until the first full bind.
     */
    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements FacetProvider {
        public int column;
        public int colSpan;
        public float colWeight;
        public final ItemFocusListener focusListener;
        public Object extraObject;
        public final Presenter presenter;
        public final androidx.leanback.widget.Presenter.ViewHolder presenterViewHolder;
        public int row;
        public int rowSpan;
        public float rowWeight;
        /**
         * Set in onBindViewHolder and cleared to null in onViewRecycled; getItem returns it.
         */
        public MetroItem metroItem;

        public final Object getExtraObject() {
            return this.extraObject;
        }

        public final Object getItem() {
            return this.metroItem;
        }

        public final Presenter getPresenter() {
            return this.presenter;
        }

        public final androidx.leanback.widget.Presenter.ViewHolder getViewHolder() {
            return this.presenterViewHolder;
        }

        public void setExtraObject(Object obj) {
            this.extraObject = obj;
        }

        @Override
        public Object getFacet(Class<?> cls) {
            // Facets are looked up on the presenter's view holder, never on the wrapper.
            return this.presenterViewHolder.getFacet(cls);
        }

        public ViewHolder(Presenter presenter, View view, androidx.leanback.widget.Presenter.ViewHolder viewHolder) {
            super(view);
            this.column = 1;
            this.colSpan = 1;
            this.colWeight = 1.0f;
            this.row = 1;
            this.rowSpan = 1;
            this.rowWeight = 1.0f;
            // Each holder gets its own focus listener, which onCreateViewHolder installs on the
            // presenter view.
            this.focusListener = new ItemFocusListener(ItemMetroAdapter.this);
            this.presenter = presenter;
            this.presenterViewHolder = viewHolder;
        }
    }

    public static abstract class Wrapper {
        public abstract View createWrapper(View view);

        public abstract void wrap(View view, View view2);
    }

    public ArrayList<Presenter> getPresenterMapper() {
        return this.presenters;
    }

    /**
     * Replacing the list changes what each existing view type means; views already created keep
     * the presenter they were built with.
     */
    public void setPresenterMapper(ArrayList<Presenter> arrayList) {
        this.presenters = arrayList;
    }

    public ItemMetroAdapter() {
    }

    public ItemMetroAdapter(ObjectAdapter objectAdapter) {
        this(objectAdapter, null);
    }

    /**
     * The source is registered before the selector is stored; a null selector means the source's
     * own selector is used.
     */
    public ItemMetroAdapter(ObjectAdapter objectAdapter, PresenterSelector presenterSelector2) {
        setAdapter(objectAdapter);
        this.presenterSelector = presenterSelector2;
    }

    @Override
    public FacetProvider getFacetProvider(int i) {
        // The position here is a view type, that is, an index into presenters; the presenter at
        // that index must implement FacetProvider for the cast to succeed.
        return (FacetProvider) this.presenters.get(i);
    }

    @Override
    public int getItemCount() {
        ObjectAdapter objectAdapter = this.adapter;
        return objectAdapter != null ? objectAdapter.size() : 0;
    }

    @Override
    public int getItemViewType(int i) {
        PresenterSelector presenterSelector2 = this.presenterSelector;
        if (presenterSelector2 == null) {
            // At least one of the two selectors must be set, or this call fails.
            presenterSelector2 = this.adapter.getPresenterSelector();
        }
        Presenter presenter2 = presenterSelector2.getPresenter(this.adapter.get(i));
        // indexOf compares with equals, so equal presenters share one view type. Example: items A
        // and B map to presenters P and Q, so A gets type 0 and B type 1; a later item that maps
        // to P reuses type 0.
        int indexOf = this.presenters.indexOf(presenter2);
        if (indexOf < 0) {
            // A new presenter is appended, which makes its index size minus one. It is announced
            // to the subclass hook and then to the listener, once per presenter.
            this.presenters.add(presenter2);
            indexOf = this.presenters.indexOf(presenter2);
            onAddPresenter(presenter2, indexOf);
            AdapterListener adapterListener2 = this.adapterListener;
            if (adapterListener2 != null) {
                adapterListener2.onAddPresenter(presenter2, indexOf);
            }
        }
        return indexOf;
    }

    public void onAddPresenter(Presenter presenter, int i) {
    }

    public void onAttachedToWindow(ViewHolder viewHolder) {
    }

    public void onCreate(ViewHolder viewHolder) {
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is the presenter index that getItemViewType assigned.
        Presenter presenter = (Presenter) this.presenters.get(i);
        Wrapper wrapper2 = this.wrapper;
        View createWrapper;
        androidx.leanback.widget.Presenter.ViewHolder onCreateViewHolder;
        if (wrapper2 != null) {
            // The wrapper is created first and the presenter's view is then placed into it; the
            // wrapper becomes the RecyclerView item view.
            createWrapper = wrapper2.createWrapper(viewGroup);
            onCreateViewHolder = presenter.onCreateViewHolder(viewGroup);
            this.wrapper.wrap(createWrapper, onCreateViewHolder.view);
        } else {
            onCreateViewHolder = presenter.onCreateViewHolder(viewGroup);
            createWrapper = onCreateViewHolder.view;
        }
        ViewHolder viewHolder = new ViewHolder(presenter, createWrapper, onCreateViewHolder);
        onCreate(viewHolder);
        AdapterListener adapterListener2 = this.adapterListener;
        if (adapterListener2 != null) {
            adapterListener2.onCreate(viewHolder);
        }
        // The focus listener goes on the presenter's view, not on the wrapper. Any listener set
        // earlier, including in the onCreate hooks above, is kept and called after the event
        // listener.
        View view = viewHolder.presenterViewHolder.view;
        if (view != null) {
            View.OnFocusChangeListener onFocusChangeListener = view.getOnFocusChangeListener();
            ItemFocusListener itemFocusListener = viewHolder.focusListener;
            itemFocusListener.wrappedListener = onFocusChangeListener;
            view.setOnFocusChangeListener(itemFocusListener);
        }
        ItemEventListener itemEventListener2 = this.itemEventListener;
        if (itemEventListener2 != null) {
            // Receives the RecyclerView item view, which is the wrapper when one is used.
            itemEventListener2.onInitializeView(createWrapper);
        }
        return viewHolder;
    }

    public void onDetachedFromWindow(ViewHolder viewHolder) {
    }

    @Override
    public final boolean onFailedToRecycleView(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        // Unbinds as if the view were recycled, then returns false so RecyclerView does not reuse
        // this view.
        onViewRecycled(viewHolder);
        return false;
    }

    @Override
    public final void onViewDetachedFromWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        viewHolder2.presenter.onViewDetachedFromWindow(viewHolder2.presenterViewHolder);
        onDetachedFromWindow(viewHolder2);
        AdapterListener adapterListener2 = this.adapterListener;
        if (adapterListener2 != null) {
            adapterListener2.onDetachedFromWindow(viewHolder2);
        }
    }

    public void onBind(ViewHolder viewHolder) {
    }

    public void onUnbind(ViewHolder viewHolder) {
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        // Every item in the source must be a MetroItem for this cast to succeed.
        viewHolder2.metroItem = (MetroItem) this.adapter.get(i);
        // A full bind refreshes grid placement from the item each time, so a reused holder never
        // keeps another item's span or start position.
        viewHolder2.colSpan = viewHolder2.metroItem.getColumnSpan();
        viewHolder2.rowSpan = viewHolder2.metroItem.getRowSpan();
        viewHolder2.row = viewHolder2.metroItem.getRowStart();
        viewHolder2.column = viewHolder2.metroItem.getColumnStart();
        viewHolder2.presenter.onBindViewHolder(viewHolder2.presenterViewHolder, viewHolder2.metroItem);
        onBind(viewHolder2);
        AdapterListener adapterListener2 = this.adapterListener;
        if (adapterListener2 != null) {
            adapterListener2.onBind(viewHolder2);
        }
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int i, List list) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        // A partial rebind refreshes only the item reference and the presenter content; spans and
        // start row and column stay as the last full bind left them.
        viewHolder2.metroItem = (MetroItem) this.adapter.get(i);
        viewHolder2.presenter.onBindViewHolder(viewHolder2.presenterViewHolder, viewHolder2.metroItem, list);
        onBind(viewHolder2);
        AdapterListener adapterListener2 = this.adapterListener;
        if (adapterListener2 != null) {
            adapterListener2.onBind(viewHolder2, list);
        }
    }

    @Override
    public final void onViewAttachedToWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        // The hooks run before the presenter's attach step, the reverse of detach, where the
        // presenter goes first.
        onAttachedToWindow(viewHolder2);
        AdapterListener adapterListener2 = this.adapterListener;
        if (adapterListener2 != null) {
            adapterListener2.onAttachedToWindow(viewHolder2);
        }
        viewHolder2.presenter.onViewAttachedToWindow(viewHolder2.presenterViewHolder);
    }

    @Override
    public final void onViewRecycled(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        viewHolder2.presenter.onUnbindViewHolder(viewHolder2.presenterViewHolder);
        onUnbind(viewHolder2);
        AdapterListener adapterListener2 = this.adapterListener;
        if (adapterListener2 != null) {
            adapterListener2.onUnbind(viewHolder2);
        }
        // Cleared after unbinding so a recycled holder does not keep the old item.
        viewHolder2.metroItem = null;
    }
    
    public void setAdapter(ObjectAdapter objectAdapter) {
        // Setting the same source again does nothing: there is no re-registration and no
        // notification.
        if (objectAdapter != this.adapter) {
            ObjectAdapter objectAdapter2 = this.adapter;
            AdapterDataForwarder adapterDataForwarder = this.dataObserver;
            if (objectAdapter2 != null) {
                // Unregistering first means events from the old source stop reaching this adapter.
                objectAdapter2.unregisterObserver(adapterDataForwarder);
            }
            this.adapter = objectAdapter;
            ObjectAdapter objectAdapter3 = this.adapter;
            if (objectAdapter3 == null) {
                // A null source empties the list, since getItemCount then returns 0; the stable-id
                // setting is left as it was.
                notifyDataSetChanged();
                return;
            }
            objectAdapter3.registerObserver(adapterDataForwarder);
            // The stable-id flag follows the new source and changes only when it differs.
            // RecyclerView allows setHasStableIds only while the adapter has no registered
            // observers, so a source with a different setting must be set before this adapter is
            // attached to a RecyclerView.
            if (hasStableIds() != this.adapter.hasStableIds()) {
                setHasStableIds(this.adapter.hasStableIds());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The presenters list is not cleared, so existing view types keep their presenters and new
     * presenters are appended.
     */
    public void setPresenter(PresenterSelector presenterSelector2) {
        this.presenterSelector = presenterSelector2;
        notifyDataSetChanged();
    }

    public void setWrapper(Wrapper wrapper2) {
        // Affects only views created after this call; existing views keep their current structure.
        this.wrapper = wrapper2;
    }

    public void setAdapterListener(AdapterListener adapterListener2) {
        this.adapterListener = adapterListener2;
    }

    public void clear() {
        // Detaches from the current source and empties the list; presenters, selector and
        // listeners stay.
        setAdapter(null);
    }

    @Override
    public long getItemId(int i) {
        // Delegates to the current source, which must be non-null.
        return this.adapter.getId(i);
    }

    public Wrapper getWrapper() {
        return this.wrapper;
    }
}
