/*
 * A row whose id is either set explicitly or taken from its header item, chosen by one bit of a.
 */
package androidx.leanback.widget;

public class Row {
    // bit 1 set: the id is taken from the header item
    public int a = 1;
    public long c = -1L;
    public HeaderItem b;

    public Row() {
    }

    public Row(long id, HeaderItem headerItem) {
        this.setId(id);
        this.setHeaderItem(headerItem);
    }

    /**
     * Leaves the flag bit set, so the id keeps following the header.
     */
    public Row(HeaderItem headerItem) {
        this.setHeaderItem(headerItem);
    }

    public final long getId() {
        // Examples: with the default flag and a header id of 7 this returns 7, and with no header
        // it returns -1; after setId(3) it returns 3.
        return (this.a & 1) == 1?(this.getHeaderItem() != null?this.getHeaderItem().getId():-1L):this.c;
    }

    public final void setId(long id) {
        this.c = id;
        // Clears only the flag bit and keeps any other bits of a.
        this.a = this.a & ~1;
    }

    public final HeaderItem getHeaderItem() {
        return this.b;
    }

    public final void setHeaderItem(HeaderItem headerItem) {
        this.b = headerItem;
    }

    public boolean isRenderedAsRowView() {
        return true;
    }
}
