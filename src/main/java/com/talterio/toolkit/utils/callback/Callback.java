package com.talterio.toolkit.utils.callback;

/** One result handed back to the caller. */
public interface Callback<T> {
    void onCallback(T t);
}
