/*
 * A ListRow that carries an optional Boolean full flag, exposed through isCompat.
 */
package androidx.leanback.widget;

public class MetroListRow extends ListRow {
    /**
     * Public and mutable, so callers may change it after construction.
     */
    public Boolean full;
    public MetroListRow(long id, HeaderItem headerItem, ObjectAdapter adapter) {
        super(id, headerItem, adapter);
    }

    public MetroListRow(HeaderItem headerItem, ObjectAdapter adapter) {
        super(headerItem, adapter);
    }

    public MetroListRow(HeaderItem headerItem, ObjectAdapter adapter, Boolean isFull) {
        super(headerItem, adapter);
        // full stays null unless this constructor sets it, so isCompat() may return null.
        this.full = isFull;
    }

    public MetroListRow(ObjectAdapter adapter) {
        super(adapter);
    }

    public Boolean isCompat() {
        return this.full;
    }
}
