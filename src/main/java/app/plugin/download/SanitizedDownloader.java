/*
 * Dm downloader that strips a query part from each item's name before passing the item to the
 * normal download.
 */
package app.plugin.download;

import android.content.Context;

import com.lorvirel.sdk.download.DInfo;
import com.lorvirel.sdk.download.Dm;

public final class SanitizedDownloader extends Dm {
    // Drops everything from the first '?' of the name on.
    @Override
    public void download(DInfo info) {
        // For example, "app.apk?sign=1" becomes "app.apk", and a name without '?' is unchanged.
        info.setName(info.getName().split("\\?")[0]);
        super.download(info);
    }

    public SanitizedDownloader(Context context, String path, String extra) {
        super(context, path, extra);
    }
}
