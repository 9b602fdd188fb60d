/*
 * Foreground service that watches the statuses folder and raises a "new status" notification
 * whenever a file is created or moved there. onStartCommand installs a fresh FileObserver and
 * promotes the service with a tap-to-open notification. Each matching event bumps count and posts
 * mUpdateResults to the main-thread handler. That runnable picks the notification path by API
 * level: NotificationHelper through postNotification on Oreo and later, or NotificationManager
 * below it. The observer lives until onDestroy, and START_STICKY asks the system to restart the
 * service after it is killed.
 */
package alone.statussaver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Serve extends Service{
    private NotificationHelper notificationHelper;
    public static final String CHANNEL_ONE_ID = "sample.statussaver.ONE";
    public static final String CHANNEL_ONE_NAME = "Channel One";
    /**
     * postNotification builds a notification for this id alone.
     */
    private static final int notification_one = 101;
    private static final int notification_two = 102;
    private static final String TAG = MainActivity.class.getSimpleName();
    NotificationManager manager;
    Context context;
    private FileObserver mFileObserver;
    String INTENT_EXTRA_FILEPATH = "paths";
    String path =Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media/.Statuses/";
    /**
     * Incremented once for every create or move event the observer reports.
     */
    int count=0;
    final Handler mHandler = new Handler();
    final Runnable mUpdateResults = new Runnable() {
        public void run() {

            // A new NotificationHelper is built on every event before postNotification runs, so
            // the helper is set whenever postNotification is reached from here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                notificationHelper = new NotificationHelper(Serve.this.getBaseContext());
                Serve.this.postNotification(notification_one," new Status Detected");
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                // Below Oreo every event notifies under the fixed id 99, so a new event replaces
                // the previous notification instead of stacking. Tapping it opens MainActivity.
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    NotificationCompat.Builder m_builder = new NotificationCompat.Builder(getBaseContext());
                    m_builder.setSmallIcon(R.mipmap.ic_launcher);
                    m_builder.setContentTitle("Status Downloader");
                    m_builder.setContentText("new Status Detected tap to check");
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    m_builder.setContentIntent(pi);
                    manager.notify(99, m_builder.build());

            }

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mFileObserver != null) mFileObserver.stopWatching();
        mFileObserver = new FileObserver(path) {
            @Override
            public void onEvent(int event, String path) {
                // Events are compared by equality, so an event value that combines one of these
                // flags with other bits matches neither branch.
                if (event == FileObserver.CREATE) {
                    Log.d("FILEOBSERVER_E CREATE", "Event with id " + Integer.toHexString(event) + " happened");
                    count++;

                    mHandler.post(mUpdateResults);

                } else if (event == FileObserver.MOVE_SELF || event == FileObserver.MOVED_FROM || event == FileObserver.MOVED_TO) {

                    count++;

                    mHandler.post(mUpdateResults);

                }
            }
        };

        mFileObserver.startWatching();

        // Both branches promote the service under foreground id 1, which is apart from the event
        // ids 99 and 101. The Oreo builder names CHANNEL_ONE_ID as its channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent1 = new Intent(getBaseContext(), MainActivity.class);

            // Request code 1 with the same MainActivity intent means this and the pre-Oreo event
            // notification share one PendingIntent, which FLAG_UPDATE_CURRENT refreshes each time.
            PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setContentTitle("Tap to Check New Status")
                    .setSmallIcon(R.drawable.ey)
                    .setContentIntent(pi)
                    .setAutoCancel(false).build();

            notificationHelper = new NotificationHelper(this.getBaseContext());

            startForeground(1, n);

        } else {
            Intent intent1 = new Intent(getBaseContext(), MainActivity.class);

            PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle("Tap to Check New Status")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .build();
            startForeground(1, notification);

        }
        return START_STICKY;
    }

    /**
     * Maps an id to a builder from notificationHelper and posts it under that same id. An id with
     * no case leaves nb null, so nothing is shown. The caller must set notificationHelper first.
     */
    public void postNotification(int id, String text) {
        Notification.Builder nb = null;
        switch (id) {
            case notification_one:
                nb = notificationHelper.getNotification1(getString(R.string.app_name),"New Status Detected tap to check");
                break;

        }


        if (nb != null) {
            notificationHelper.notify(id, nb);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFileObserver != null) mFileObserver.stopWatching();
}
    @Override
    public void onStart(Intent intent, int startId) {

    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
