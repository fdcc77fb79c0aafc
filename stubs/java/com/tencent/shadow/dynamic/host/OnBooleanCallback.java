// Stand-in for the boolean result callback of the (customised) Tencent Shadow plugin manager.
package com.tencent.shadow.dynamic.host;

public interface OnBooleanCallback {
    void onResult(Boolean b);
}
