/*
 * A started service that polls every 2 seconds, on the Timer's own thread, for whether this app's
 * keyboard is enabled and set as the default. The first tick where both hold posts a notification
 * that opens ImagesActivity and vibrates. That same tick also sets a daily repeating alarm that
 * restarts this service, records the next time in shared preferences, calls
 * AppConstants.scheduleNext, and then stops the service and its timer.
 */
package com.garmedor.marathhikeyboard_indic;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConstants;

public class ShowPhotoNotification extends Service {

    private Timer timer;
    /**
     * Created once per service instance; a TimerTask can be scheduled only once, which matches the
     * single schedule call in onCreate.
     */
    TimerTask notificationTask = new NotificationTask();
    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        // The first check runs 2000 ms after creation, then every 2000 ms until the timer is
        // cancelled.
        timer.schedule(notificationTask, 2000, 2000);
    }

    @Override
    public void onDestroy() {
        // Stops any pending ticks when the system destroys the service.
        timer.cancel();
        super.onDestroy();
    }

    class NotificationTask extends TimerTask {
        @Override
        public void run() {
            showNotification();
            Log.e("Log", "Running");
        }
    }

    @TargetApi(9)
    public void showNotification() {

        // Until both conditions hold, each tick does nothing and the service keeps polling.
        if (isKeyboardEnabled() && isDefaultKeyboard()) {

            Intent intent = new Intent(this, ImagesActivity.class);
            intent.putExtra("NotificationFlg",true);
            Notification notification;
            NotificationManager nmgr;
            nmgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
            // reused and its extras are replaced by this intent's.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // DEFAULT_ALL enables the default sound, vibration and lights. Auto-cancel removes the
            // notification when tapped, and the id lets the keyboard setup screen cancel it in
            // onStop.
            notification = new Notification.Builder(this)
                    .setAutoCancel(true).setContentIntent(pendingIntent)
                    .setContentTitle(this.getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.photosetNotificationText))
                    .setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.app_icon)
                    .setTicker( getResources().getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis()).build();
            // Send the notification.

            nmgr.notify(AppConstants.photoNotificationId, notification);
            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
// Vibrate for 400 milliseconds
            vibrator.vibrate(400);
            //schedule next notification
            PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0,
                    new Intent(getApplicationContext(), ShowPhotoNotification.class),
                    PendingIntent.FLAG_CANCEL_CURRENT);


            SharedPreferences preferences = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Clears any alarm set with a matching PendingIntent before the repeating one is
            // registered, so the daily alarms do not stack.
            alarmManager.cancel(pi);
            // The first alarm fires AppConstants.oneDayMillis after now and then repeats every
            // INTERVAL_DAY; RTC_WAKEUP wakes the device for it.
            AppConstants.nextAlarmTime = System.currentTimeMillis() + AppConstants.oneDayMillis;

            // repeat once a day
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    AppConstants.nextAlarmTime,
                    AlarmManager.INTERVAL_DAY, pi);

            // Recomputes now plus oneDayMillis, so the stored value can differ by a few
            // milliseconds from nextAlarmTime.
            editor.putLong("tomorrowMili", System.currentTimeMillis() + AppConstants.oneDayMillis);
            Log.d("main", "millisecond" + (System.currentTimeMillis() + AppConstants.oneDayMillis));
            editor.putBoolean("fiveMinNoti", true);

            // When useApply is set, apply queues the write; commit below still runs in every case
            // and writes synchronously on this timer thread.
            if (AppConstants.useApply) {
                /*
                 * Apply editor changes without blocking the thread
                 */
                editor.apply();
            }
            editor.commit();
            AppConstants.scheduleNext(getApplicationContext());

            // Stopping the service triggers onDestroy, which cancels the timer too. Cancelling it
            // here also ends it even if the stop is delayed; Timer.cancel called from its own task
            // lets the current run finish.
            stopService(new Intent(getApplicationContext(),
                    ShowPhotoNotification.class));
            timer.cancel();
            Log.i("ShowNotification", "Notification created");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }

    /**
     * Same substring test as in the setup activity: any enabled input method whose string form
     * contains this package name counts.
     */
    private boolean isKeyboardEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();
        //if our keyboard is in list, it must be enabled
        if (mInputMethodProperties.toString().contains(getApplicationContext().getPackageName()))
            return true;
        else return false;
    }

    private boolean isDefaultKeyboard() {
        // Reads the same secure setting as the setup activity, here by its key string. A missing
        // or unparsable value gives null, and the comparison then returns false.
        ComponentName currentKeyboard = ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(), "default_input_method"));
        ComponentName myKeyboard = new ComponentName(getApplicationContext(), HindiKeypad.class);
        return myKeyboard.equals(currentKeyboard);
    }
}
