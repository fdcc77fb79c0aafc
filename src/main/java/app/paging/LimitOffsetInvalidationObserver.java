/*
 * Room invalidation observer that invalidates a LimitOffsetDataSource when any of its watched
 * tables changes.
 */
package app.paging;

import androidx.room.InvalidationTracker;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.Set;

public final class LimitOffsetInvalidationObserver extends InvalidationTracker.Observer {
    @Override
    public void onInvalidated(Set<String> tables) {
        // The tables passed in are not inspected; every notification invalidates the source.
        source.invalidate();
    }

    public final LimitOffsetDataSource source;

    public LimitOffsetInvalidationObserver(LimitOffsetDataSource source, String[] tables) {
        // These table names decide which changes reach onInvalidated.
        super(tables);
        this.source = source;
    }
}
