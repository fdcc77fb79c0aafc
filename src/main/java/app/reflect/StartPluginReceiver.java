package app.reflect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrevio.runtime.api.PluginStartCallback;
import com.jalrevio.runtime.plugin.ESPluginManager;

/** Debug start: the broadcast's "router" extra (and its other extras) open a plugin page. */
public class StartPluginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ESPluginManager.startApp(intent, new PluginStartCallback());
    }
}
