/*
 * Supplies a fixed plugin manifest to the runtime: every getter returns a static constant, so no
 * parsing happens and every instance reports the same values. The component arrays, application
 * class name and component factory are null, the package name is a fixed string and the theme is
 * 0.
 */
package com.tencent.shadow.core.manifest_parser;

public class PluginManifest implements com.tencent.shadow.core.runtime.PluginManifest{

        /**
         * The four component arrays are null rather than empty, so callers get null and must check
         * it before iterating or reading a length.
         */
        private static final ActivityInfo[] activities = null;
        private static final ServiceInfo[] services =  null;
        private static final ReceiverInfo[] receivers =  null;
        private static final ProviderInfo[] providers =  null;
        private static final String applicationClassName  =  null;
        private static final String applicationPackageName =  "tv.huan.launcher";
        /**
         * 0 is not a valid Android resource id.
         */
        private static final int applicationTheme =  0;
        private static final String appComponentFactory = null;

        @Override
        public final ActivityInfo[] getActivities() {
            return activities;
        }

        @Override
        public final com.tencent.shadow.core.runtime.PluginManifest.ServiceInfo[] getServices() {
            return services;
        }

        @Override
        public final com.tencent.shadow.core.runtime.PluginManifest.ProviderInfo[] getProviders() {
            return providers;
        }

        @Override
        public final com.tencent.shadow.core.runtime.PluginManifest.ReceiverInfo[] getReceivers() {
            return receivers;
        }

        @Override
        public final String getApplicationClassName() {
            return applicationClassName;
        }
        @Override
        public final String getApplicationPackageName() {
            return applicationPackageName;
        }

        @Override
        public final int getApplicationTheme() {
            return applicationTheme;
        }

        @Override
        public final String getAppComponentFactory() {
            return appComponentFactory;
        }
}
