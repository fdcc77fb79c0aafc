/*
 * Forwards all three StartCallback hooks to a wrapped callback with no added behaviour; unlike the
 * other proxies, errors are not reported.
 */
package com.jalrevio.runtime.api;

import tv.lanbefen.base_lib.irouter.listener.StartCallback;

public class StartCallbackProxy extends StartCallback {

    public final StartCallback delegate;

    public StartCallbackProxy(StartCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void afterStart() {
        delegate.afterStart();
    }

    @Override
    public void beforeStart() {
        delegate.beforeStart();
    }

    @Override
    public void onError(Exception e) {
        delegate.onError(e);
    }

}
