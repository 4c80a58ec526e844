/*
 * Foreground service that counts down a requested number of milliseconds and reports progress by
 * broadcast. onStartCommand builds a CountDownTimer that sends the shared broadcastIntent once a
 * second with the remaining time under "countdown". When the countdown ends, it sends that intent
 * again with "isFinished" set to true. The static timerFinished mirrors that state so other code
 * can poll it without a receiver. Each start command replaces any running timer, so only one
 * countdown is active at a time.
 */
package com.zennenor.empoweredtls.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zennenor.empoweredtls.R;

public class CountdownTimerService extends Service {

    /**
     * One Intent object is reused for every broadcast, so extras persist between sends; the final
     * broadcast still carries the last "countdown" value.
     */
    Intent broadcastIntent = new Intent("com.zennenor.empoweredtls.countdown_br");
    CountDownTimer countDownTimer = null;
    long totalTimeMillis = 0;
    public static boolean timerFinished = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        } else {
            // Before Android O no notification channel exists, so a bare notification with id 1 is
            // used instead.
            startForeground(1, new Notification());
        }

    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /*
     *  Create the notification
     */
    private void startForegroundNotification() {

        String channelId = "com.zennenor.empoweredtls";
        String channelName = "Assessment Timer Service";
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.mipmap.empowered_icon);
        notificationBuilder.setContentTitle("Assessment is going on...");
        notificationBuilder.setPriority(1);
        notificationBuilder.setCategory("service");
        Notification notification = notificationBuilder.build();

        startForeground(2, notification);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Without the extra, including a restart with a null intent, the previous total is reused;
        // the value is read as an int, not a long.
        if(intent != null && intent.hasExtra("timeInMillis")){
            totalTimeMillis = intent.getIntExtra("timeInMillis",0);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Clears a true flag left by an earlier run so ticks of the new countdown are not reported
        // as finished.
        broadcastIntent.removeExtra("isFinished");

        countDownTimer = new CountDownTimer(totalTimeMillis, 1000){

            public void onTick(long millisUntilFinished){
                CountdownTimerService.timerFinished = false;
                broadcastIntent.putExtra("countdown", millisUntilFinished);
                sendBroadcast(broadcastIntent);
            }


            public void onFinish(){
                CountdownTimerService.timerFinished = true;
                broadcastIntent.putExtra("isFinished", true);
                sendBroadcast(broadcastIntent);
            }
        };

        countDownTimer.start();
        CountdownTimerService.timerFinished = false;
        return super.onStartCommand(intent, flags, startId);
    }
}
