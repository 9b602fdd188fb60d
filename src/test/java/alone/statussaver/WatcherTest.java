/*
 * Robolectric tests that prepare a status folder through Phone, start a watching service, add a
 * new file to that folder and wait until the service reacts. The first test follows the Intent
 * that MainActivity starts into Serve, then checks Serve's foreground notification and the later
 * new-status notification. The second test starts Runn directly and waits for its toast.
 */
package alone.statussaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatcherTest {

    @Test
    public void serveStartedByTheAppNotifiesANewStatusThatOpensTheApp() throws Exception {
        Phone.statuses();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = shadowOf(main).getNextStartedService();
        // Serve is built from the Intent that MainActivity queued rather than a hand-made one, so
        // it runs as the app itself launches it.
        Serve serve = Robolectric.buildService(Serve.class, start).create().startCommand(0, 1).get();
        assertEquals("Tap to Check New Status",
                shadowOf(shadowOf(serve).getLastForegroundNotification()).getContentTitle());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.status("new.jpg");
        // Notification 101 is not read straight away. The test idles until it appears, because the
        // reaction to the new file arrives through later queued work.
        Phone.idleUntil(() -> shadowOf(manager).getNotification(101) != null);
        Notification notification = shadowOf(manager).getNotification(101);
        assertEquals("Status Downloader", shadowOf(notification).getContentTitle());
        assertEquals(Serve.CHANNEL_ONE_ID, notification.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void runnToastsWhenSomethingHappensInTheStatusFolder() throws Exception {
        Phone.statuses();
        Robolectric.buildService(Runn.class, new Intent()).create().startCommand(0, 1);
        Phone.status("new.jpg");
        Phone.idleUntil(() -> "file detected".equals(ShadowToast.getTextOfLatestToast()));
    }
}
