package tv.lanbefen.base_lib.irouter;

/** A service object that a plugin offers under a provider path. */
public interface IProvider {
}
