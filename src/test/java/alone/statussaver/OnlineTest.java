/*
 * Checks the online tab against a local HTTP server. The feed address is written to preferences
 * before MainActivity starts, and the tab's list is read once every card is laid out. Taps on a
 * card, on the picture screen's FAB and on its dialog buttons are then checked through
 * Robolectric's shadows. Each test gets a fresh server from serve and loses it in stop.
 */
package alone.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    private HttpServer server;
    private String address;

    /** Serves a feed of two pictures, a page that is no feed, and the stand-in's picture. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which address then reads back, so runs never
        // compete for a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        // The second entry has no Likes field, and garden.jpg has no handler, so only sunset.jpg
        // can load.
        String feed = "[{\"FileName\":\"" + address + "/sunset.jpg\",\"Likes\":\"120\",\"FileDescription\":\"Sunset\"},"
                + "{\"FileName\":\"" + address + "/garden.jpg\",\"FileDescription\":\"Garden\"}]";
        respond("/feed.json", feed.getBytes("UTF-8"));
        respond("/page.html", "<html></html>".getBytes("UTF-8"));
        respond("/sunset.jpg", Files.readAllBytes(Paths.get("stubs/insta/sunset.jpg")));
        server.start();
    }

    private void respond(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // Every registered path answers 200 with the whole body and a length equal to its
            // size.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private RecyclerView onlineTab(String feedurl) throws Exception {
        // Called for its side effects: it clears FileProvider's cached roots and makes sure the
        // status folder exists on this test's storage.
        Phone.statuses();
        // commit writes synchronously, so the address is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("file", Context.MODE_PRIVATE)
                .edit().putString("feedurl", address + feedurl).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = Phone.page(main, 2);
        Phone.idleUntil(() -> list.getAdapter() != null);
        Phone.idleUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineTabShowsTheFeedAndOpensAPicture() throws Exception {
        RecyclerView list = onlineTab("/feed.json");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sunset", text(list.getChildAt(0), R.id.seendate));
        assertEquals("120", text(list.getChildAt(0), R.id.likes));
        // A missing Likes field shows as the text null.
        assertEquals("null", text(list.getChildAt(1), R.id.likes));

        list.getChildAt(0).findViewById(R.id.imageView2).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleInstaImageActivity.class.getName(), open.getComponent().getClassName());
        // The picture's URL travels in the same video extra that the status screens use.
        assertEquals(address + "/sunset.jpg", open.getStringExtra("video"));
    }

    @Test
    public void aFeedThatCannotBeReadLeavesTheListEmpty() throws Exception {
        // A page that is not a JSON feed gives an adapter with no items rather than an error.
        assertEquals(0, onlineTab("/page.html").getAdapter().getItemCount());
    }

    private void save(SingleInstaImageActivity single) {
        single.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLetter).performClick();
    }

    @Test
    public void onlinePictureShowsZoomsSavesAndRefusesToDelete() throws Exception {
        RecyclerView list = onlineTab("/feed.json");
        list.getChildAt(0).findViewById(R.id.imageView2).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SingleInstaImageActivity single = Robolectric.buildActivity(SingleInstaImageActivity.class, open).setup().get();
        ImageView picture = (ImageView) single.findViewById(R.id.singleimage);
        Phone.idleUntil(() -> picture.getDrawable() != null);
        // Phone.pinch moves the fingers from 600 to 2400 apart after the gesture starts, giving a
        // scale of 4.
        assertEquals(4, Phone.pinch(single), 0.01);

        save(single);
        // The pause separates two saves that must leave two distinct files.
        Thread.sleep(5);
        save(single);
        File folder = new File(single.getSharedPreferences("file", Context.MODE_PRIVATE).getString("foldername", null));
        String[] saved = folder.list();
        assertEquals(2, saved.length);
        assertTrue(saved[0].matches("INSTA_\\d{8}_\\d{9}\\.jpg"));
        assertEquals("Image Saved to : " + folder, ShadowToast.getTextOfLatestToast());

        for (String name : saved) {
            new File(folder, name).delete();
        }
        // With the save folder gone, the next save fails and the screen reports it.
        folder.delete();
        save(single);
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());

        single.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhoto).performClick();
        // Delete on an online picture only shows a toast.
        assertEquals(" Sorry This Action Can't Be Done Here", ShadowToast.getTextOfLatestToast());
    }
}
