// Stand-in for Tencent Shadow's com.tencent.shadow.core.runtime.PluginManifest (the plugin's
// parsed manifest): the interface and its component info types, without their fields.
package com.tencent.shadow.core.runtime;

public interface PluginManifest {
    ActivityInfo[] getActivities();

    ServiceInfo[] getServices();

    ProviderInfo[] getProviders();

    ReceiverInfo[] getReceivers();

    String getApplicationClassName();

    String getApplicationPackageName();

    int getApplicationTheme();

    String getAppComponentFactory();

    class ActivityInfo {
    }

    class ServiceInfo {
    }

    class ProviderInfo {
    }

    class ReceiverInfo {
    }
}
