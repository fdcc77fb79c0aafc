// Stand-in for DroidPlugin's PluginHelper (360 DroidPlugin, renamed under com.dralerio): it keeps
// the context that the stand-in PluginManager asks the device's package manager through.
package com.dralerio.droidplugin;

import android.content.Context;

public class PluginHelper {
    private static final PluginHelper INSTANCE = new PluginHelper();
    private Context context;

    public static PluginHelper getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Context context) {
        this.context = context;
    }

    public void applicationOnCreate(Context context) {
        if (context != null) this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
