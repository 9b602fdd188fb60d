/*
 * Drives MainActivity, the status grids and the single picture and video screens in Robolectric,
 * seeding status files through Phone. Each test writes its files first and starts MainActivity
 * second, since a grid is filled when its page's view is created. Taps go through views and dialog
 * buttons, and results are read from started intents, toasts and files on disk.
 */
package alone.statussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    private MainActivity start() {
        // setup runs the activity through create, start and resume, so the pager's first pages
        // exist afterwards.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String saveFolder(Context context) {
        return context.getSharedPreferences("file", Context.MODE_PRIVATE).getString("foldername", null);
    }

    /** Taps the picture of the first card in a grid and returns the intent that it starts. */
    private Intent tapFirst(MainActivity main, RecyclerView grid, int imageId) {
        grid.getChildAt(0).findViewById(imageId).performClick();
        // Reads from the main activity's shadow, where clicks on grid cards record the intent they
        // start.
        return shadowOf(main).getNextStartedActivity();
    }

    private void tap(int buttonId) {
        // Acts on whichever dialog was shown last, so a FAB tap must come first.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    @Test
    public void startShowsThreeTabsRecordsTheSaveFolderAndStartsTheWatcher() throws Exception {
        Phone.status("a.jpg");
        MainActivity main = start();

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertTrue(new File(saveFolder(main)).isDirectory());
        // getNextStartedService records the startService call made in onCreate.
        assertEquals(Serve.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startKeepsASaveFolderAlreadyRecorded() throws Exception {
        Phone.status("a.jpg");
        Context context = RuntimeEnvironment.getApplication();
        // Written before start, this value must survive the first run's folder check unchanged.
        context.getSharedPreferences("file", Context.MODE_PRIVATE).edit().putString("foldername", "/sdcard/Mine").commit();
        start();
        assertEquals("/sdcard/Mine", saveFolder(context));
    }

    @Test
    public void startWithoutAStatusFolderShowsEmptyGrids() {
        File statuses = Phone.statuses();
        // The folder is emptied first because File.delete removes only empty directories.
        for (File file : statuses.listFiles()) {
            file.delete();
        }
        statuses.delete();
        MainActivity main = start();
        // Both grids must build, and stay empty, with no status folder at all.
        assertEquals(0, Phone.page(main, 0).getAdapter().getItemCount());
        assertEquals(0, Phone.page(main, 1).getAdapter().getItemCount());
    }

    @Test
    public void picturesGridListsTheJpgsByNameWithTheirAgeAndOpensOne() throws Exception {
        // b.jpg is written before a.jpg, yet a.jpg must come first, so the grid order follows
        // names, not creation order.
        Phone.status("b.jpg");
        File a = Phone.status("a.jpg");
        Phone.status("c.mp4");
        MainActivity main = start();
        RecyclerView grid = Phone.page(main, 0);

        // c.mp4 is left out of the pictures grid, which leaves two items.
        assertEquals(2, grid.getAdapter().getItemCount());
        TextView seen = (TextView) grid.getChildAt(0).findViewById(R.id.seendate);
        Phone.idleUntil(() -> seen.getText().length() > 0);
        // A file that was just written is zero hours old.
        assertEquals("0 hours ago", seen.getText().toString());
        Intent open = tapFirst(main, grid, R.id.imageView2);
        assertEquals(SingleImageActivity.class.getName(), open.getComponent().getClassName());
        // The picture screen gets the full path under video and the bare name under names.
        assertEquals(a.getPath(), open.getStringExtra("video"));
        assertEquals("a.jpg", open.getStringExtra("names"));
    }

    @Test
    public void videosGridListsOnlyTheMp4sAndOpensOne() throws Exception {
        Phone.status("a.jpg");
        File video = Phone.status("v.mp4");
        MainActivity main = start();
        RecyclerView grid = Phone.page(main, 1);

        assertEquals(1, grid.getAdapter().getItemCount());
        Intent open = tapFirst(main, grid, R.id.imageView);
        assertEquals(SingleVideos.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getPath(), open.getStringExtra("video"));

        // One Filesdatas asked several times must still report one video, so repeated scans do not
        // pile up entries.
        Filesdatas scan = new Filesdatas();
        scan.images();
        scan.videos();
        assertEquals(1, scan.videos().size());
    }

    /** Runs Save, Share and Delete from a single-item screen's FAB, checking what each does. */
    private void saveShareAndDelete(Activity single, File status, String type, String savedToast) throws Exception {
        String folder = saveFolder(single);
        single.findViewById(R.id.fab).performClick();
        tap(R.id.btnLetter);
        // The saved copy must hold the status's own content while the original stays in place.
        assertArrayEquals(status.getName().getBytes(), Files.readAllBytes(new File(folder, status.getName()).toPath()));
        assertTrue(status.exists());
        assertEquals(savedToast + folder, ShadowToast.getTextOfLatestToast());

        single.findViewById(R.id.fab).performClick();
        tap(R.id.btnMiniBlog);
        Intent share = shadowOf(single).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(type, share.getType());
        // At the SDK level the tests run at, sharing takes the FileProvider branch, whose URIs
        // carry the authority sample.statussaver.
        assertEquals("sample.statussaver", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // Lowering SDK_INT to M sends the share down the file URI branch; the finally block puts
        // the level back even if the tap throws, so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            single.findViewById(R.id.fab).performClick();
            tap(R.id.btnMiniBlog);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        assertEquals(Uri.fromFile(status), shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));

        single.findViewById(R.id.fab).performClick();
        tap(R.id.btnPhoto);
        assertFalse(status.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());
        // Delete must remove the original, restart MainActivity and finish the screen.
        assertTrue(single.isFinishing());
    }

    @Test
    public void pictureScreenZoomsSavesSharesAndDeletes() throws Exception {
        File picture = Phone.status("a.jpg");
        MainActivity main = start();
        Intent open = tapFirst(main, Phone.page(main, 0), R.id.imageView2);
        SingleImageActivity single = Robolectric.buildActivity(SingleImageActivity.class, open).setup().get();
        // A pinch from 600 to 2400 apart scales the picture by 4.
        assertEquals(4, Phone.pinch(single), 0.01);
        saveShareAndDelete(single, picture, "image/jpeg", "Image Saved to : ");
    }

    @Test
    public void videoScreenPlaysSavesSharesAndDeletes() throws Exception {
        File video = Phone.status("v.mp4");
        MainActivity main = start();
        Intent open = tapFirst(main, Phone.page(main, 1), R.id.imageView);
        SingleVideos single = Robolectric.buildActivity(SingleVideos.class, open).setup().get();
        // The video view's shadow records the path given to setVideoPath.
        assertEquals(video.getPath(), shadowOf(single.singlevideo).getVideoPath());
        saveShareAndDelete(single, video, "video/mp4", "Video Saved to : ");
    }

    @Test
    public void acMenuOpensOneDialogWhoseLetterButtonToasts() {
        // The menu button of Ac opens one dialog per activity and reuses it.
        Ac ac = Robolectric.buildActivity(Ac.class).setup().get();
        ac.findViewById(R.id.llBtnMenu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        tap(R.id.btnLetter);
        // A button tap dismisses the dialog before its listener shows the toast.
        assertFalse(dialog.isShowing());
        assertEquals("显示相册发布界面", ShadowToast.getTextOfLatestToast());
        ac.findViewById(R.id.llBtnMenu).performClick();
        // A second menu tap shows the same dialog object again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
