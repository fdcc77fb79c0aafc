/*
 * Checks and requests USB access and sorts USB devices by their class code, all through the
 * UsbManager system service taken from Utils.getApp(). requestDevicePermission registers an
 * app-scoped broadcast receiver kept in a static field. It then asks UsbManager to send that
 * broadcast once the user answers. onReceive unregisters itself, clears the field and passes the
 * grant result to the callback.
 */
package com.talterio.toolkit.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.talterio.toolkit.utils.callback.Callback;

public class UsbUtils {

    /**
     * Non-null while a receiver is registered and waiting for a reply; onReceive sets it back to
     * null so that the next request registers afresh.
     */
    public static RequestUsbDevicePermissionReceiver permissionReceiver;

    public static boolean hasDevicePermission(UsbAccessory device) {
        return getUsbManager().hasPermission(device);
    }

    public static boolean hasDevicePermission(UsbDevice device) {
        return getUsbManager().hasPermission(device);
    }

    /**
     * Uses the device-level class, or the first interface's class when the device class is 0; a
     * class-0 device with no interfaces returns 0. Example: a device reporting class 0 whose first
     * interface has class 1 returns 1, which equals USB_CLASS_AUDIO.
     */
    public static int getDeviceType(UsbDevice device) {
        int deviceType = device.getDeviceClass();
        // Class 0 means the class is defined per interface; use the first one
        if (deviceType == 0) {
            if (device.getInterfaceCount() > 0) {
                deviceType = device.getInterface(0).getInterfaceClass();
            }
        }
        return deviceType;
    }

    public static UsbManager getUsbManager() {
        return (UsbManager) Utils.getApp().getSystemService(Context.USB_SERVICE);
    }

    public static boolean isAudioDevice(UsbDevice device) {
        return isDeviceType(device, UsbConstants.USB_CLASS_AUDIO);
    }

    /**
     * Each is* helper compares one UsbConstants class code against getDeviceType, so a device
     * whose class is set per interface is judged only by its first interface.
     */
    public static boolean isDeviceType(UsbDevice device, int deviceTypeNumber) {
        return getDeviceType(device) == deviceTypeNumber;
    }

    public static boolean isHubDevice(UsbDevice device) {
        return isDeviceType(device, UsbConstants.USB_CLASS_HUB);
    }

    public static boolean isPrinterDevice(UsbDevice device) {
        return isDeviceType(device, UsbConstants.USB_CLASS_PRINTER);
    }

    public static boolean isStorageDevice(UsbDevice device) {
        return isDeviceType(device, UsbConstants.USB_CLASS_MASS_STORAGE);
    }

    public static boolean isVideoDevice(UsbDevice device) {
        return isDeviceType(device, UsbConstants.USB_CLASS_VIDEO);
    }

    public static void requestDevicePermission(UsbDevice device, Callback<Boolean> callback) {
        // Registers only when no receiver is pending; otherwise the receiver already registered,
        // with the callback it holds, handles the reply.
        if (permissionReceiver == null) {
            permissionReceiver = new RequestUsbDevicePermissionReceiver(callback);
            IntentFilter filter = new IntentFilter("ACTION_REQUEST_USB_DEVICE_PERMISSION");
            // From Android 13, receivers registered at runtime need an export flag;
            // RECEIVER_NOT_EXPORTED keeps other apps from sending this action to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Utils.getApp().registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                Utils.getApp().registerReceiver(permissionReceiver, filter);
            }
        }
        Intent permissionIntent = new Intent("ACTION_REQUEST_USB_DEVICE_PERMISSION");
        // Setting the package makes the broadcast explicit to this app, so the not-exported
        // receiver can still get it.
        permissionIntent.setPackage(Utils.getApp().getPackageName());
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // replaces its extras; FLAG_MUTABLE lets the system add the grant result to it.
        getUsbManager().requestPermission(
                device,
                PendingIntent.getBroadcast(
                        Utils.getApp(),
                        0,
                        permissionIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                )
        );
    }

    public static final class RequestUsbDevicePermissionReceiver extends BroadcastReceiver {

        public Callback<Boolean> callback;

        public RequestUsbDevicePermissionReceiver(Callback<Boolean> callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is unregistered and the field is cleared before the callback runs, so a
            // callback that starts a new request registers a fresh receiver.
            if ("ACTION_REQUEST_USB_DEVICE_PERMISSION".equals(intent.getAction())) {
                Utils.getApp().unregisterReceiver(this);
                permissionReceiver = null;
                // The system adds the grant flag under "permission"; if the extra is missing, the
                // request counts as denied.
                boolean granted = intent.getBooleanExtra(
                        "permission",
                        false
                );
                callback.onCallback(granted);
            }
        }
    }
}
