package tv.lanbefen.base_lib.irouter.listener;

import android.os.Bundle;

/** Result of a provider method call. */
public interface IProviderMethodCall {
    void onEndLoad(Bundle result);

    void onError(Exception e);
}
