/*
 * Wraps an IProviderCall so every error is sent to the ErrorReporter before it is passed to the
 * wrapped call. Results pass through unchanged, and the delegate must be non-null.
 */
package com.jalrevio.runtime.api;

import app.receiver.ErrorReporter;

import tv.lanbefen.base_lib.irouter.listener.IProviderCall;

public class ProviderCallProxy<T> implements IProviderCall<T> {

    public final IProviderCall<T> delegate;

    public ProviderCallProxy(IProviderCall<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEndLoad(T result) {
        delegate.onEndLoad(result);
    }

    @Override
    public void onError(Exception e) {
        // Reporting comes first, so an exception thrown by the delegate's onError cannot skip the
        // report.
        ErrorReporter.Holder.instance.reportError(e);
        delegate.onError(e);
    }

}
