/*
 * Implements the content-info abstraction by holding one platform InputContentInfo and passing
 * every interface call straight to it. Callers can hand in an existing platform object or the
 * three parts needed to build a new one.
 */
package app.inputmethod.compat;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoImpl implements InputContentInfoCompatImpl {
    public final InputContentInfo info;

    /**
     * The cast is unchecked, so passing anything other than an InputContentInfo throws
     * ClassCastException here rather than later.
     */
    public InputContentInfoImpl(Object obj) {
        this.info = (InputContentInfo) obj;
    }

    public InputContentInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override // app.inputmethod.compat.InputContentInfoCompatImpl
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override // app.inputmethod.compat.InputContentInfoCompatImpl
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override // app.inputmethod.compat.InputContentInfoCompatImpl
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override // app.inputmethod.compat.InputContentInfoCompatImpl
    public final void releasePermission() {
        this.info.releasePermission();
    }

    @Override // app.inputmethod.compat.InputContentInfoCompatImpl
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override // app.inputmethod.compat.InputContentInfoCompatImpl
    public final Object unwrap() {
        // Returns the held platform object itself, which is the same instance the Object
        // constructor received.
        return this.info;
    }
}
