package tv.huan.plugin.utils;

import android.content.Context;

import tv.huan.plugin.Plugin;

/** The version of each plugin on disk, by plugin name, in the prefs file "plugin_version". */
public class VersionUtil {

    private static final String NAME = "plugin_version";

    public static void setVersion(Context context, Plugin plugin) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString(plugin.getName(), plugin.getVersion()).commit();
    }

    public static String getVersion(Context context, String name) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(name, null);
    }
}
