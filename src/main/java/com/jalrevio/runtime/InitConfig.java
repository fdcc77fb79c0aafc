/*
 * Builder-style settings object passed to ESRuntime.init, which reads only isDebug from it.
 */
package com.jalrevio.runtime;

import com.talterio.toolkit.utils.log.L;

public class InitConfig {
    public String appId;
    public String channel;
    public boolean debug;

    /**
     * One shared, mutable instance: calling the setters on getDefault() changes it for every
     * caller.
     */
    public static final InitConfig DEFAULT = new InitConfig();

    public InitConfig() {
        this.debug = false;
    }

    public static InitConfig getDefault() {
        return DEFAULT;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    public InitConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public InitConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public InitConfig setDebug(boolean debug) {
        this.debug = debug;
        // Sets the global log flag right away; ESRuntime.init sets it again from isDebug.
        L.DEBUG = debug;
        return this;
    }
}
