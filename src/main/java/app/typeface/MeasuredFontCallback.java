/*
 * Wraps a TextAppearanceFontCallback. When a font arrives, it first updates the given TextPaint's
 * measuring state for the appearance with that typeface. It then passes the same typeface and
 * fallback flag on, while failures go straight through.
 */
package app.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class MeasuredFontCallback extends TextAppearanceFontCallback {
    @Override
    public void onFontRetrieved(Typeface fontTypeface, boolean fallbackRequired) {
        // The update comes first, so the wrapped callback sees a paint that already measures with
        // the new typeface.
        this.appearance.updateTextPaintMeasureState(this.context, this.paint, fontTypeface);
        this.callback.onFontRetrieved(fontTypeface, fallbackRequired);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // A failure leaves the paint as it was and only forwards the reason.
        this.callback.onFontRetrievalFailed(reason);
    }

    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceFontCallback callback;

    public MeasuredFontCallback(TextAppearance appearance, Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }
}
