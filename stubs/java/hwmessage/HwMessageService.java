// Stand-in for the "hw-message" plugin's implementation of PluginMessageService (the plugin cannot
// be had): it records what it is given. The plugin offers it as its provider "message" (its
// routes.properties in stubs/servers/appstore/hw-message.zip).
package hwmessage;

import com.lorvirel.appstore.utils.iot.PluginMessageService;

import tv.lanbefen.base_lib.irouter.IProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HwMessageService implements PluginMessageService, IProvider {

    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void limitShowDialog(Boolean isShow, String pushId) {
        calls.add("limitShowDialog " + isShow + " " + pushId);
    }

    @Override
    public void sendMsg(String topic, String message, long timestamp) {
        calls.add("sendMsg " + topic + " " + message);
    }
}
