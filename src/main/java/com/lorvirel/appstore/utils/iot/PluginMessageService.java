package com.lorvirel.appstore.utils.iot;

/** The message service that the "hw-message" plugin provides to the launcher. */
public interface PluginMessageService {

    /** Shows (isShow true) or hides the download-limit dialog for the push pushId. */
    void limitShowDialog(Boolean isShow, String pushId);

    /** Hands on one push message received at timestamp (ms). */
    void sendMsg(String topic, String message, long timestamp);
}
