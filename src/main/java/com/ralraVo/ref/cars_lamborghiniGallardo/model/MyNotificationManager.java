/*
 * Schedules and shows a daily notification that suggests a random video from the parsed items.
 * scheduleDailyNotifications registers a repeating alarm that broadcasts back to this receiver.
 * onReceive loads the item data and resources into MyApp if they are missing, then builds the
 * notification. Tapping the notification opens HomeScreenActivity with the chosen video's id as
 * the videoId extra.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.model;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.controller.HomeScreenActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

public class MyNotificationManager extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    public void scheduleDailyNotifications( Context context ) {
        // The first alarm fires one day from now and then repeats daily; RTC_WAKEUP wakes the
        // device at that wall-clock time.
        long nextWakeUpTimeInMili = Calendar.getInstance().getTimeInMillis() + AlarmManager.INTERVAL_DAY;

        Intent myIntent = new Intent(context, MyNotificationManager.class);

        // Request code 100 with the same explicit intent and FLAG_UPDATE_CURRENT means repeated
        // calls reuse one PendingIntent, so setRepeating replaces the earlier alarm instead of
        // adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager myAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        myAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextWakeUpTimeInMili , AlarmManager.INTERVAL_DAY, pendingIntent) ;
    }

@Override
public void onReceive(Context context, Intent intent)
{
    // Items and the dictionary are loaded only while items is still empty. The videos, the
    // dictionary and the stored assets are all used below, and the resources are applied on every
    // broadcast.
    if (MyApp.get().items.size() == 0) {
        MyApp.get().initAssetsManager(context.getAssets()) ;
    }
    MyApp.setAndroidResources(context.getResources());

    triggerARandomVideoWatchNotification(context);
}

    void triggerARandomVideoWatchNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Random rand = new Random();
        // nextInt needs a positive bound, so at least one video must exist across all items.
        int randomIndex = rand.nextInt(MyApp.get().getAllVideos().size());
        YoutubeVideo vid = MyApp.get().getAllVideos().get(randomIndex) ;


        CharSequence name = "MyNotificationChannel";// The user-visible name of the channel.
        String description = "My notification channel notification";// The user-visible description of the channel.

        int importance = NotificationManager.IMPORTANCE_HIGH;

        Intent repeatingIntent = new Intent(context, HomeScreenActivity.class);
        repeatingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        repeatingIntent.putExtra("videoId", vid.id);

        // The same request code with FLAG_UPDATE_CURRENT replaces the extras of any existing
        // PendingIntent, so videoId matches the latest notification.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 100, repeatingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from Android O; the builder still passes the channel id, which
        // NotificationCompat ignores on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel("myNotificationChannelId", name, importance);

            mChannel.setDescription(description);
            mChannel.setLightColor(Color.CYAN);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "myNotificationChannelId")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.play)
                .setContentTitle( MyApp.dict.get("DEF_ANDR_NOTIF_TITLE_WATCH_NEW_VID") )
                .setContentText(vid.title)
                .setAutoCancel(true);

        // The bundled thumbnail youtubeThumbs/<id>.jpg becomes the large icon; if the file is
        // missing, the IOException is ignored and the notification is shown without it.
        try (InputStream ims = MyApp.assets.open("youtubeThumbs/" + vid.id + ".jpg")) {
            Bitmap bmp = BitmapFactory.decodeStream(ims);
            builder.setLargeIcon(bmp) ;
        }
        catch(IOException ex)
        {
        }

        // The fixed id 100 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(100, builder.build());
    }

}
