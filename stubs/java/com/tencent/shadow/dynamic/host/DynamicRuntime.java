// Stand-in for Tencent Shadow's com.tencent.shadow.dynamic.host.DynamicRuntime: there is no
// separately loaded runtime to recover here.
package com.tencent.shadow.dynamic.host;

import android.content.Context;

public final class DynamicRuntime {
    public static boolean recoveryRuntime(Context context) {
        return false;
    }
}
