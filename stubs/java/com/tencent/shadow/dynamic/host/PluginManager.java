// Stand-in for Tencent Shadow's com.tencent.shadow.dynamic.host.PluginManager (with the
// checkPluginState and delPlugin members of the customised copy this project used).
package com.tencent.shadow.dynamic.host;

import android.content.Context;
import android.os.Bundle;

public interface PluginManager {
    void enter(Context context, long fromId, Bundle bundle, EnterCallback callback);

    boolean checkPluginState(Context context, Bundle bundle);

    void delPlugin(Context context, Bundle bundle, OnBooleanCallback callback);
}
