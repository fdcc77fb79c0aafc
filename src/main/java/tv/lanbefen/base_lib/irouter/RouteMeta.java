package tv.lanbefen.base_lib.irouter;

/** One cached provider entry. */
public class RouteMeta {
    public IProvider iProvider;
}
