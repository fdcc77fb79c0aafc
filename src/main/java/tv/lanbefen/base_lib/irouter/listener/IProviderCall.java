package tv.lanbefen.base_lib.irouter.listener;

/** Result of a provider look-up. */
public interface IProviderCall<T> {
    void onEndLoad(T result);

    void onError(Exception e);
}
