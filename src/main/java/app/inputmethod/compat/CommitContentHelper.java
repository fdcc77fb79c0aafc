/*
 * Forwards a content commit directly to the given InputConnection and returns the boolean that the
 * connection reports, keeping no state of its own.
 */
package app.inputmethod.compat;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.DoNotInline;

public abstract class CommitContentHelper {
    @DoNotInline
    public static boolean commitContent(InputConnection connection, InputContentInfo inputContentInfo, int flags, Bundle opts) {
        return connection.commitContent(inputContentInfo, flags, opts);
    }
}
