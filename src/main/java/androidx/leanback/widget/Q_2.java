/*
 * Lays items out one after another along a single line. b() appends forward from after g, m()
 * prepends backward from o(), and each new item's edge is its neighbour's edge plus or minus its
 * size and d, with c flipping the direction of that arithmetic. e() registers the next position
 * beyond either end with its distance from the scroll edge. j() reports a start and end position
 * through h[0], and k() returns the same Grid$Location for every index.
 */
package androidx.leanback.widget;

import androidx.collection.CircularIntArray;
import androidx.recyclerview.widget.RecyclerView;

public final class Q_2 extends j {
    public final Grid$Location j = new Grid$Location(0);

    @Override
    public final CircularIntArray[] j(int startPos, int endPos) {
        h[0].clear();
        h[0].addLast(startPos);
        h[0].addLast(endPos);
        return h;
    }

    @Override
    public final int i(int[] minScrollLines, int index, boolean append) {
        // The output array is optional; when given, slot 0 gets 0 and slot 1 the index.
        if (null != minScrollLines) {
            minScrollLines[0] = 0;
            minScrollLines[1] = index;
        }

        // When c is set the size is subtracted from the edge; otherwise the edge is returned
        // unchanged, mirroring g().
        return c ? b.getEdge(index) - b.getSize(index) : b.getEdge(index);
    }

    @Override
    public final int g(int[] maxScrollLines, int index, boolean append) {
        if (null != maxScrollLines) {
            maxScrollLines[0] = 0;
            maxScrollLines[1] = index;
        }

        return c ? b.getEdge(index) : b.getEdge(index) + b.getSize(index);
    }

    public final int o() {
        // Examples: f = 5 gives 4; f < 0 with i = -1 and 8 items gives 7; f < 0 with i = 10 and 8
        // items also gives 7.
        if (f >= 0) {
            return f - 1;
        } else {
            return i != -1
                    ? Math.min(i, b.getCount() - 1)
                    : b.getCount() - 1;
        }
    }

    @Override
    public final boolean b(int minimumEdge, boolean singleItem) {
        if (b.getCount() == 0) {
            return false;
        } else if (!singleItem && c(minimumEdge)) {
            return false;
        } else {
            boolean appended = false;
            int index;
            // Continues after g when it is set; otherwise starts at i clamped to the last index,
            // or at 0.
            if (g >= 0) {
                index = g + 1;
            } else {
                index = i != -1
                    ? Math.min(i, b.getCount() - 1)
                    : 0;
            }

            for(; index < b.getCount(); ++index) {
                int size = b.createItem(index, true, a, false);
                int edge;
                if (f >= 0 && g >= 0) {
                    if (c) {
                        edge = b.getEdge(index - 1) - b.getSize(index - 1) - d;
                    } else {
                        // Example with c false: previous edge 100, size 50, d 10 gives an edge of
                        // 160.
                        edge = b.getEdge(index - 1) + b.getSize(index - 1) + d;
                    }
                } else {
                    // With no items placed yet this one becomes both f and g, and its edge gets
                    // the extreme sentinel for the current direction.
                    f = g = index;
                    if (c) {
                        edge = Integer.MAX_VALUE;
                    } else {
                        edge = -2147483648;
                    }
                }

                g = index;
                b.addItem(a[0], index, size, 0, edge);
                // Returns after one item when singleItem is set, or as soon as c(minimumEdge)
                // holds.
                if (singleItem || c(minimumEdge)) {
                    return true;
                }

                appended = true;
            }

            return appended;
        }
    }

    @Override
    public final boolean m(int maximumEdge, boolean singleItem) {
        if (b.getCount() == 0) {
            return false;
        } else if (!singleItem && d(maximumEdge)) {
            return false;
        } else {
            int minIndex = b.getMinIndex();
            int maxPos = this.o();
            boolean appended = false;

            // Walks down from o() to b.getMinIndex(), moving f with each item.
            for(int i = maxPos; i >= minIndex; --i) {
                int size = b.createItem(i, false, a, false);
                int edge;
                if (f >= 0 && g >= 0) {
                    if (c) {
                        edge = b.getEdge(i + 1) + d + size;
                    } else {
                        // Mirrors the forward case: next edge 160, d 10, size 50 gives 100 when c
                        // is false.
                        edge = b.getEdge(i + 1) - d - size;
                    }
                } else {
                    if (c) {
                        edge = -2147483648;
                    } else {
                        edge = Integer.MAX_VALUE;
                    }

                    f = g = i;
                }

                f = i;
                b.addItem(this.a[0], i, size, 0, edge);
                appended = true;
                if (singleItem || d(maximumEdge)) {
                    break;
                }
            }

            return appended;
        }
    }

    @Override
    public final void e(int scrollWindwoEdge, int deltaPixel, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        int position;
        int edgeWindowViewPort;

        // The test picks the backward end; with c set, a positive delta counts as moving backward.
        if (c ? deltaPixel > 0 : deltaPixel < 0) {
            // Nothing lies before index 0, so there is nothing to prefetch.
            if (f == 0) {
                return;
            }
            position = this.o();

            edgeWindowViewPort = b.getEdge(f) + (c ? d : -d);
        } else {
            // Nothing lies after the last index, so there is nothing to prefetch.
            if (g == b.getCount() - 1) {
                return;
            }
            if (g >= 0) {
                position = g + 1;
            } else {
                position = i != -1
                    ? Math.min(i, b.getCount() - 1)
                    : 0;
            }
            edgeWindowViewPort = b.getEdge(g) + (c ? -(b.getSize(g) + d) : b.getSize(g) + d);
        }
        // Registers the distance as an absolute value, e.g. an edge of 500 against a scroll edge
        // of 380 gives 120.
        layoutPrefetchRegistry.addPosition(position, Math.abs(edgeWindowViewPort - scrollWindwoEdge));
    }

    @Override
    public final Grid$Location k(int index) {
        return j;
    }

    public Q_2() {
        n(1);
    }
}
