/*
 * The constructor registers the channel, so that the builders from getNotification1, which name
 * that channel, can be posted through notify.
 */
package alone.statussaver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

/**
 * Posts Serve's notifications on its channel (Android O and up), each opening MainActivity.
 */
public class NotificationHelper extends ContextWrapper {
    NotificationManager manager;

    public NotificationHelper(Context context) {
        super(context);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an ID that already exists does not add a second one, so
            // building several helpers adds no channels.
            manager.createNotificationChannel(new NotificationChannel(Serve.CHANNEL_ONE_ID,
                    Serve.CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public Notification.Builder getNotification1(String title, String body) {
        // Request code 1 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated each time.
        PendingIntent pi = PendingIntent.getActivity(this, 1, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(this, Serve.CHANNEL_ONE_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ey)
                .setContentIntent(pi)
                .setAutoCancel(true);
    }

    public void notify(int id, Notification.Builder builder) {
        // Posting again with the same id replaces the earlier notification.
        manager.notify(id, builder.build());
    }
}
