/*
 * Turns any exception into an EsException and publishes it one second later on a Timer thread, in
 * two ways. First it sends a state-4 broadcast carrying code, reason code and message. Then it
 * stores the same values in ESLoadingProvider's static fields and inserts a state-999 row through
 * the provider's insert URI, followed by a change notification. One shared instance is reachable
 * through Holder.
 */
package app.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.jalrevio.runtime.loading.ESLoadingProvider;
import com.jalrevio.runtime.utils.EsException;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;

import java.util.Timer;
import java.util.TimerTask;

public class ErrorReporter {
    /**
     * Holder is initialized on its first use, which creates the instance lazily with thread safety
     * from class initialization.
     */
    public static final class Holder {
        public static final ErrorReporter instance = new ErrorReporter();
    }

    public void reportError(Exception err) {
        EsException error;
        if (err instanceof EsException) {
            error = (EsException) err;
        } else {
            // String.valueOf turns a null message into "null", so the contains checks below never
            // see null.
            String message = String.valueOf(err.getMessage());
            // A message containing "-7001" or the low-storage text becomes code -7001 with that
            // text. Any other non-EsException is wrapped as it is.
            if (message.contains("-7001") || message.contains("系统空间不足")) {
                error = new EsException(-7001, "系统空间不足");
            } else {
                error = new EsException(err);
            }
        }
        // Each report creates its own Timer and thread, and the cancel at the end of run stops it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Context app = Utils.getApp();
                app.sendBroadcast(new StateIntent("com.jalrevio.runtime.ACTION_ESKIT_LOADING_STATE_CHANGE")
                        .putExtra("state", 4).putExtra("code", error.getCode()).putExtra("rCode", error.getReasonCode())
                        .putExtra("msg", error.getMessage()));
                int code = error.getCode();
                int reasonCode = error.getReasonCode();
                String message = error.getMessage();
                Context context = Utils.getApp();
                Uri uri = Uri.parse(new StringBuilder("content://").append(context.getPackageName())
                        .append(".content.provider.ESLoadingProvider").append("/insert").toString());
                // Only the provider update is guarded. A failure in the broadcast above is not
                // caught and skips the insert and timer.cancel.
                try {
                    ContentValues values = new ContentValues();
                    ESLoadingProvider.errorCode = code;
                    ESLoadingProvider.errorMessage = message;
                    ESLoadingProvider.errorRealCode = reasonCode;
                    values.put("state", 999);
                    values.put("error_code", code);
                    values.put("error_real_code", reasonCode);
                    values.put("error_message", message);
                    context.getContentResolver().insert(uri, values);
                    context.getContentResolver().notifyChange(uri, null);
                } catch (Exception e) {
                    L.logEF(new StringBuilder("setStateE: ").append(e.getMessage()).toString());
                }
                // Runs after the catch, so the timer thread ends whether or not the insert
                // succeeded.
                timer.cancel();
            }
        }, 1000);
    }
}
