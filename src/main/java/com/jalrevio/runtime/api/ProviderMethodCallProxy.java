/*
 * Wraps an IProviderMethodCall so that each error is reported to the ErrorReporter and then
 * forwarded. Bundle results are handed to the delegate unchanged. A null delegate fails on the
 * first callback.
 */
package com.jalrevio.runtime.api;

import app.receiver.ErrorReporter;

import android.os.Bundle;

import tv.lanbefen.base_lib.irouter.listener.IProviderMethodCall;

public class ProviderMethodCallProxy implements IProviderMethodCall {

    public final IProviderMethodCall delegate;

    public ProviderMethodCallProxy(IProviderMethodCall delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEndLoad(Bundle result) {
        delegate.onEndLoad(result);
    }

    @Override
    public void onError(Exception e) {
        // Reported before forwarding, so the report is made even if the delegate's own error
        // handling throws.
        ErrorReporter.Holder.instance.reportError(e);
        delegate.onError(e);
    }

}
