/*
 * Tracking event with action plg_sdk; withStatus() puts status=true before track() is called.
 */
package app.stats;

public class PluginSdkEvent extends BaseEvent {
    public PluginSdkEvent() {
        super("plg_sdk");
    }

    public static PluginSdkEvent create() {
        return new PluginSdkEvent();
    }

    public PluginSdkEvent withStatus() {
        params.put("status", Boolean.TRUE);
        return this;
    }

}
