/*
 * Abstracts one committed content item: its URIs, its description, requesting and releasing its
 * permission, and the wrapped platform object.
 */
package app.inputmethod.compat;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoCompatImpl {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    void releasePermission();

    void requestPermission();

    Object unwrap();
}
