/*
 * Builds its children from an ItemMetroAdapter on top of GridLayout. setAdapter registers an I_2
 * observer and calls populateGrid, which creates and binds one view holder per item and places it
 * by its 1-based row and column and its spans, sizing tiles from the screen width. Focus drives
 * selection: requestChildFocus feeds onFocusChange, which updates selectedPosition, and
 * getChildDrawingOrder draws the focused child last. Spacing lives in v and w; onViewAdded turns
 * it into half-size child margins, and setItemSpacing and setPadding adjust the padding by the
 * same halves.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.gridlayout.widget.GridLayout;
import androidx.leanback.R_2;

public class MetroGridView extends GridLayout
        implements View.OnFocusChangeListener, View.OnGenericMotionListener {

    public static final int INITIAL_INDEX;
    public ItemMetroAdapter adapter;
    /**
     * Holds the first argument of setItemSpacing; populateGrid uses it as the gap between tiles
     * and onViewAdded uses half of it as top and bottom margin.
     */
    public int v;
    /**
     * Holds the second argument of setItemSpacing; half of it becomes each child's left and right
     * margin.
     */
    public int w;

    public I_2 dataObserver;

    static {
        INITIAL_INDEX = 0;
    }

    public MetroGridView(Context context) {
        this(context, null, 0);
    }

    public MetroGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetroGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated grids read every grid-shape attribute, with orientation 0 as the fallback.
        this.l(attrs, true, 0);
    }

    public MetroGridView(Context context, AttributeSet attrs, boolean sup, int orientation) {
        super(context);
        this.l(attrs, sup, orientation);
        // Only this constructor also installs a b_2 generic motion listener on the grid itself.
        this.setOnGenericMotionListener(new b_2(this, 1));
    }

    /**
     * The init flag decides whether the row/column counts, orientation, margins, alignment and
     * order attributes are read; the spacing attributes are read whenever attrs is non-null.
     */
    public final void l(AttributeSet attrs, boolean init, int orient) {
        this.setClipToPadding(false);
        this.setClipChildren(false);

        this.setFocusable(true);
        // Without this the framework would not consult getChildDrawingOrder.
        this.setChildrenDrawingOrderEnabled(true);

        // Children get focus first; the grid takes focus itself only when no descendant does.
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        if(attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R_2.styleable.MetroGridView);
            try {
                int colSpacingPx = a.getDimensionPixelOffset(R_2.styleable.MetroGridView_android_verticalSpacing, 0);
                int rowSpacingPx = a.getDimensionPixelOffset(R_2.styleable.MetroGridView_android_horizontalSpacing, 0);
                // The vertical spacing attribute goes into v and the horizontal one into w.
                this.setItemSpacing(colSpacingPx, rowSpacingPx);
                if(init) {
                    // A missing attribute leaves the count UNDEFINED, so GridLayout works the
                    // count out itself.
                    int rowCount = a.getInt(R_2.styleable.MetroGridView_rowCount, UNDEFINED);
                    int columnCount = a.getInt(R_2.styleable.MetroGridView_columnCount, UNDEFINED);
                    this.setRowCount(rowCount);
                    this.setColumnCount(columnCount);
                    this.setOrientation(a.getInt(R_2.styleable.MetroGridView_orientation, orient));
                    this.setUseDefaultMargins(a.getBoolean(R_2.styleable.MetroGridView_useDefaultMargins, false));
                    this.setAlignmentMode(a.getInt(R_2.styleable.MetroGridView_alignmentMode, ALIGN_MARGINS));
                    this.setRowOrderPreserved(a.getBoolean(R_2.styleable.MetroGridView_rowOrderPreserved, true));
                    this.setColumnOrderPreserved(a.getBoolean(R_2.styleable.MetroGridView_columnOrderPreserved, true));
                }
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                a.recycle();
            }
        }

        // Each call to l creates a fresh observer, whether or not attrs was given.
        this.dataObserver = new I_2(this);
    }

    public void setAdapter(ItemMetroAdapter adapter) {
        this.setAdapter(adapter, false);
    }

    public void setAdapter(ItemMetroAdapter adapter, boolean isScrolling) {
        // A null adapter is stored but triggers no population, so the existing children stay.
        this.adapter = adapter;
        if(null != this.adapter) {
            // An observer is registered only if the adapter has none. A reused adapter therefore
            // never gets it twice, but an adapter already observed elsewhere will not notify this
            // grid.
            if(!this.adapter.hasObservers()) {
                this.adapter.registerAdapterDataObserver(this.dataObserver);
            }

            this.populateGrid();
        }
    }

    @Override
    public MetroGridView.LayoutParams generateDefaultLayoutParams() {
        return new MetroGridView.LayoutParams();
    }

    @Override
    public MetroGridView.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MetroGridView.LayoutParams(this.getContext(), attrs);
    }

    @Override
    public MetroGridView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies from the most specific type available so grid specs or margins are kept.
        return p instanceof MetroGridView.LayoutParams
                ?new MetroGridView.LayoutParams((MetroGridView.LayoutParams)p):
                (p instanceof MarginLayoutParams
                        ?new MetroGridView.LayoutParams((MarginLayoutParams)p)
                        :new MetroGridView.LayoutParams(p));
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * Skips the first getRowOrColumnCount children, e.g. with 4 columns the scan starts at index
     * 4, and returns -1 when no later child is focusable.
     */
    private int getFirstFocusableViewPosition() {
        int count = this.getChildCount();

        for(int i = this.getRowOrColumnCount(); i < count; ++i) {
            View child = this.getChildAt(i);
            if(null != child && child.isFocusable()) {
                return i;
            }
        }

        return -1;
    }

    public final void populateGrid() {
        this.removeAllViews();
        this.selectedPosition = -1;
        // Needs an adapter; setAdapter calls it only with a non-null adapter. Each call drops all
        // children and resets the selection to -1.
        int count = this.adapter.getItemCount();
        int rowOrColumnCount;
        // With zero items the grid stays empty after removeAllViews.
        if(null != this.adapter && 0 != count) {
            int i = 0;
            // The tile count across the screen is the row count for a vertical grid and the column
            // count otherwise.
            rowOrColumnCount = this.getRowOrColumnCount();

            for(int j = count; i < j; ++i) {
                int viewType = this.adapter.getItemViewType(i);
                ItemMetroAdapter.ViewHolder viewHolder = (ItemMetroAdapter.ViewHolder) this.adapter.createViewHolder(this, viewType);
                this.adapter.onBindViewHolder(viewHolder, i);
                View view = viewHolder.itemView;
                int horizontalSpacing = this.v;
                // Adapter rows and columns are 1-based while GridLayout specs are 0-based, hence
                // the minus one; every spec gets weight 1.
                Spec columnSpec = spec(viewHolder.column - 1, viewHolder.colSpan, 1.0F);
                Spec rowSpec = spec(viewHolder.row - 1, viewHolder.rowSpan, 1.0F);
                androidx.leanback.widget.MetroGridView.LayoutParams llp = new androidx.leanback.widget.MetroGridView.LayoutParams(rowSpec, columnSpec);
                llp.setGravity(Gravity.FILL);
                // Example: 1920 px wide, v = 20, 4 tiles across, density 1: 1920 - 20*3 = 1860,
                // minus 2*50 gives 1760, so tileSize = 440.
                int maxWidth = viewHolder.itemView.getContext().getResources().getDisplayMetrics().widthPixels - horizontalSpacing * (rowOrColumnCount - 1);
                Context appContext = viewHolder.itemView.getContext();
                // 50dp of padding is kept on both sides of the screen
                int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, appContext.getResources().getDisplayMetrics());
                maxWidth -= 2 * padding;
                int tileSize = maxWidth / rowOrColumnCount;
                // Continuing the example, a colSpan of 2 gives 2*440 + 20 = 900 px, so spanned
                // tiles also cover the gaps they cross.
                llp.width = viewHolder.colSpan * tileSize + (viewHolder.colSpan - 1) * horizontalSpacing;
                // Height uses the same tile size and spacing as width, so each span unit is
                // square.
                llp.height = viewHolder.rowSpan * tileSize + (viewHolder.rowSpan - 1) * horizontalSpacing;
                // Adding the view runs onViewAdded, which sets the margins on llp.
                this.addView(view, llp);
            }
        }

    }

    public int getRowOrColumnCount() {
        return this.getOrientation() == VERTICAL?this.getRowCount():this.getColumnCount();
    }

    public View getChildView(int position) {
        return this.getChildAt(position);
    }

    /**
     * Takes a raw child index, with no row/column offset, unlike getSelectedPosition; out of
     * range, getChildAt returns null and nothing happens.
     */
    public void setSelection(int segletonSeries) {
        View view = this.getChildView(segletonSeries);
        if(view != null) {
            view.requestFocus(FOCUS_BACKWARD);
        }

    }

    public boolean requestDefaultFocus() {
        return this.requestFocus(FOCUS_BACKWARD);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * -1 means no selection; populateGrid resets it to -1.
     */
    public int selectedPosition = -1;

    @Override
    public void onFocusChange(View child, boolean hasFocus) {
        if(hasFocus) {
            // Stores the child index minus the row/column count, e.g. index 6 with 4 columns gives
            // 2; the first children give negative values.
            this.selectedPosition = this.indexOfChild(child) - this.getRowOrColumnCount();
        }

    }

    @Override
    public void onViewAdded(View child) {
        // Each child gets half the spacing on every side, e.g. v = 20 and w = 40 give margins of
        // 20 left/right and 10 top/bottom, so two neighbours together leave the full gap.
        if(!this.getUseDefaultMargins()) {
            int v = this.v / 2;
            int h = this.w / 2;
            android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            MetroGridView.LayoutParams mp = (MetroGridView.LayoutParams)lp;
            mp.setMargins(h, v, h, v);
        }

        // Only focusable children get the hover listener.
        if(child.isFocusable()) {
            child.setOnGenericMotionListener(this);
        }

    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent e) {
        // Hovering moves focus to the child. It
        // returns false so the event keeps propagating.
        if(v != null && e.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER) {
            v.requestFocus();
        }

        return false;
    }

    // The focused child is drawn last so that it stays on top of its neighbours.
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        View focused = this.getFocusedChild();
        if(null != focused) {
            int index = this.indexOfChild(focused);
            // Example with 5 children and child 1 focused: i = 0..4 map to 0, 4, 2, 3, 1, so every
            // index appears once and the focused one comes last.
            if(i == childCount - 1) {
                return index <= i?index:i;
            }

            if(index == i) {
                return childCount - 1;
            }
        }

        return i;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // The grid learns the focused child here, so getSelectedPosition follows it.
        this.onFocusChange(child, true);
        // Redraw is needed so the new drawing order takes effect.
        this.postInvalidate();
    }

    /**
     * The old halves are added back before the new values are stored, and the overridden
     * setPadding then subtracts the new halves. Example: from v = w = 0 with zero padding,
     * setItemSpacing(20, 40) ends in super.setPadding(-20, -10, -20, -10).
     */
    public void setItemSpacing(int col, int row) {
        int v = this.v / 2;
        int h = this.w / 2;
        this.v = col;
        this.w = row;
        this.setPadding(this.getPaddingLeft() + h, this.getPaddingTop() + v, this.getPaddingRight() + h, this.getPaddingBottom() + v);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        int v = this.v / 2;
        int h = this.w / 2;
        super.setPadding(left - h, top - v, right - h, bottom - v);
    }

    public void compat() {
    }

    /**
     * Adds no fields; it gives the grid a layout params type of its own, which onViewAdded casts
     * to.
     */
    public static class LayoutParams extends GridLayout.LayoutParams {
        public LayoutParams() {
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(MetroGridView.LayoutParams params) {
            super(params);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        public LayoutParams(Spec rowSpec, Spec colSpec) {
            super(rowSpec, colSpec);
        }
    }
}
