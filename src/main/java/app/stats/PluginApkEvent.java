/*
 * Tracking event with action plg_apk; withStatus() puts status=true before track() is called.
 */
package app.stats;

public class PluginApkEvent extends BaseEvent {
    public PluginApkEvent() {
        super("plg_apk");
    }

    public static PluginApkEvent create() {
        return new PluginApkEvent();
    }

    public PluginApkEvent withStatus() {
        params.put("status", Boolean.TRUE);
        return this;
    }
}
