/*
 * Schedules one-shot wall-clock alarms that start a service or send a broadcast to a given class.
 * The obtain methods build an AlarmInfo, and callers chain the setters to fill in extras, action,
 * request code and time. register then builds the PendingIntent, cancels any matching alarm and
 * sets the new one. unRegister builds the same PendingIntent again to cancel it, so it needs the
 * same class, type, action and request code as the registration.
 */
package com.talterio.toolkit.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.talterio.toolkit.utils.log.L;

import java.text.SimpleDateFormat;

public class AlarmManagerUtils {

    public static class AlarmInfo {

        public Context context;
        public Intent intent;
        public PendingIntent pendingIntent;
        public int requestCode;
        /**
         * Selects the PendingIntent kind: 0 for service, 1 for broadcast; a directly constructed
         * AlarmInfo keeps the default 0.
         */
        public int type;
        /**
         * Absolute time in milliseconds since the epoch, as RTC_WAKEUP expects; left at 0 it lies
         * in the past, so the alarm fires at once.
         */
        public long time;

        public AlarmInfo(Context context, Class<?> clazz){

            this.context = context;
            intent = new Intent(this.context, clazz);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }

        /**
         * type 0 gives a service PendingIntent and type 1 a broadcast one. A requestCode of 0
         * becomes 256 or 257, so 0 itself can never be used. Only the broadcast variant uses
         * FLAG_UPDATE_CURRENT to replace an existing match's extras; the service variant keeps the
         * old ones. Both are immutable, as Android 12 and later require a mutability flag.
         */
        public final void createPendingIntent(){

            // Any type other than 0 or 1 leaves pendingIntent as it was.
            switch (type) {
                case 0:
                    pendingIntent = PendingIntent.getService(context, requestCode == 0 ? 256 : requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
                    break;

                case 1:
                    pendingIntent = PendingIntent.getBroadcast(context, requestCode == 0 ? 257 : requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    break;
            }
        }

        public AlarmInfo addFlags(int flag){

            this.intent.addFlags(flag);
            return this;
        }

        public void register(){

            createPendingIntent();

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(pendingIntent);//取消之前的，无论什么消息都是覆盖，没必要
            // set is used, not an exact variant, so on API 19 and later the system may deliver the
            // alarm somewhat late, and only one firing is scheduled.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

            if (L.DEBUG){
                L.logD("注册定时器成功" + " 时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
            }
        }

        public AlarmInfo putExtra(String name, int value){

            this.intent.putExtra(name, value);
            return this;
        }

        public AlarmInfo putExtra(String name, Parcelable value){

            this.intent.putExtra(name, value);
            return this;
        }

        public AlarmInfo putExtra(String name, String value){

            this.intent.putExtra(name, value);
            return this;
        }

        public AlarmInfo putExtra(String name, boolean value){

            this.intent.putExtra(name, value);
            return this;
        }

        /**
         * The action takes part in PendingIntent matching, unlike extras, so register and
         * unRegister must use the same one.
         */
        public AlarmInfo setAction(String action){

            this.intent.setAction(action);
            return this;
        }

        public AlarmInfo setRequestCode(int requestCode){

            this.requestCode = requestCode;
            return this;
        }

        public AlarmInfo setTime(long time){

            this.time = time;
            return this;
        }

        public void unRegister(){

            // PendingIntent equality depends on the intent's component, action, type and request
            // code, so this rebuilt instance matches the registered one and cancel removes it.
            createPendingIntent();

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            L.logD("取消定时启动");
        }
    }


    /**
     * 定时服务。默认Requestcode为256<br>
     * <br>
     *  Intent默认加入FLAG_INCLUDE_STOPPED_PACKAGES<br>
     *  如果需要对其进行修改，使用 {@link AlarmInfo#addFlags} 添加
     */
    public static AlarmInfo obtainServiceAlarm(Context context, Class<?> clazz){

        // The constructor already adds FLAG_INCLUDE_STOPPED_PACKAGES; type 0 selects a service
        // PendingIntent.
        AlarmInfo alarmInfo = new AlarmInfo(context, clazz).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        alarmInfo.type = 0;
        return alarmInfo;
    }

    /**
     * 定时服务。默认Requestcode为256
     * */
    public static AlarmInfo obtainServiceAlarm(Context context, String className)
            throws ClassNotFoundException{

        // Loads the class by name and throws ClassNotFoundException when it cannot be found,
        // before any AlarmInfo is built.
        Class<?> clazz = Class.forName(className);
        return obtainServiceAlarm(context, clazz);
    }

    /**
     * 定时广播。默认Requestcode为257<br>
     * <br>
     * Intent默认加入FLAG_INCLUDE_STOPPED_PACKAGES<br>
     * 如果需要对其进行修改，使用 {@link AlarmInfo#addFlags} 添加
     */
    public static AlarmInfo obtainBroadcastAlarm(Context context, Class<?> clazz){

        // Type 1 selects a broadcast PendingIntent, the variant that updates an existing match's
        // extras.
        AlarmInfo alarmInfo = new AlarmInfo(context, clazz).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        alarmInfo.type = 1;
        return alarmInfo;
    }
}
