package tv.lanbefen.base_lib.irouter;

import java.util.Map;

/** A plugin's route table: route name to activity class name. */
public interface IRouter {
    Map register();
}
