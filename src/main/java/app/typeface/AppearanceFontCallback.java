/*
 * Font callback that bridges a ResourcesCompat font load to a TextAppearanceFontCallback. On
 * success, it writes the typeface restyled with the appearance's textStyle and a true flag into
 * the appearance, then forwards that typeface. On failure, it sets the same flag and forwards the
 * reason code.
 */
package app.typeface;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class AppearanceFontCallback extends ResourcesCompat.FontCallback {
    @Override
    public void onFontRetrieved(Typeface typeface) {
        // For example, a regular font with textStyle Typeface.BOLD yields its bold variant.
        this.appearance.e = Typeface.create(typeface, appearance.textStyle);
        // The flag is set on both paths, before the wrapped callback runs.
        this.appearance.d = true;
        // This path always passes false for fallbackRequired.
        this.callback.onFontRetrieved(this.appearance.e, false);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        this.appearance.d = true;
        this.callback.onFontRetrievalFailed(reason);
    }

    public final TextAppearance appearance;
    public final TextAppearanceFontCallback callback;

    public AppearanceFontCallback(TextAppearance appearance, TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.callback = callback;
    }
}
