/*
 * Static helpers with no state of their own beyond the channel id. notifications posts one
 * notification that reopens a given activity when tapped. textShare hands plain text to the system
 * share chooser, and getRandomName returns a fresh random UUID string.
 */
package Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.UUID;

public class allinone {
    static final String CHANNEL = "statussaver";

    /**
     * Posts a notification with the given title, text and icon; tapping it opens cls.
     */
    public static void notifications(String title, String text, int icon, Context context, Class<?> cls) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 on, and creating a channel again with the
        // same id reuses that one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    public static void textShare(String text, Context context) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(it, "Share via"));
    }

    public static String getRandomName() {
        return UUID.randomUUID().toString();
    }
}
