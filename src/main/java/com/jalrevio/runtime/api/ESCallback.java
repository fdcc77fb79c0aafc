package com.jalrevio.runtime.api;

/** One asynchronous result of ESAppPackageManager. */
public interface ESCallback<T> {
    void onCallback(T t);
}
