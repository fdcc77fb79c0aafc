/*
 * Content observer that turns every change notification into an empty message 273 on its handler.
 * It also keeps, as fields, the ESLoadingProvider insert URI that ErrorReporter notifies and the
 * app's ContentResolver.
 */
package app.receiver;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;

public class StateObserver extends ContentObserver {

    public final Handler handler;
    public final ContentResolver resolver;
    public Uri notifyUri;

    public StateObserver(Handler handler) {
        super(handler);
        notifyUri = Uri.parse(new StringBuilder("content://").append(Utils.getApp().getPackageName()).append(".content.provider.ESLoadingProvider").append("/insert").toString());
        this.handler = handler;
        resolver = Utils.getApp().getContentResolver();
    }

    @Override
    public void onChange(boolean selfChange) {
        L.logDF("执行了-------------->" + selfChange);
        // With a null handler the notification is dropped. The message carries only the code 273
        // and no data about the change.
        if (handler != null) handler.sendEmptyMessage(273);
    }
}
