// Stand-in for Tencent Shadow's com.tencent.shadow.dynamic.host.PluginProcessService (the
// service of the plugin process); this stand-in runs plugins in the launcher's own process and
// binds nothing.
package com.tencent.shadow.dynamic.host;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PluginProcessService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
