/*
 * Drives the whole app inside Robolectric. It seeds the status folder from a local folder,
 * resolves the launcher activity from the package's launch intent, then visits each tab in turn.
 * For each tab it waits until every card is laid out and filled, prints the entry count and card
 * texts through text and texts, and writes a screenshot.
 */
package alone.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The app's start here, where Robolectric stands in for the phone; run by the README's start
 * command, not by the tests. It copies a status folder (stubs/statuses, or -Dstatuses=FOLDER) to
 * WhatsApp/Media/.Statuses on the phone's external storage, opens the app as the launcher would,
 * prints what each tab shows and saves each tab's screen as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Files.copy refuses an existing target, so the status folder must not already hold these
        // names; only the top level of the source folder is copied.
        for (File file : new File(System.getProperty("statuses", "stubs/statuses")).listFiles()) {
            Files.copy(file.toPath(), new File(Phone.statuses(), file.getName()).toPath());
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launcher entry, and the cast to MainActivity below
        // assumes that entry names it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int position = 0; position < tabs.getTabCount(); position++) {
            RecyclerView list = Phone.page(main, position);
            // Waits until the adapter exists and each of its items has a laid-out card.
            Phone.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
            // An empty TextView prints as [], so this waits until every card's texts, such as the
            // age written by MySeenView, have arrived.
            Phone.idleUntil(() -> !text(list).contains("[]"));
            System.out.println("Tab " + tabs.getTabAt(position).getText() + ": "
                    + list.getAdapter().getItemCount() + " entries" + text(list));
            screenshot(main, new File("target/screen-" + position + ".png"));
        }
    }

    /** One line a card: the status file's name, where the list holds files, then each text shown. */
    private static String text(RecyclerView list) {
        StringBuilder lines = new StringBuilder();
        // Only the status adapters expose their Filesname lists; for the online adapter files
        // stays null, and its cards print texts only.
        List<Filesname> files = list.getAdapter() instanceof CustomAdapter3 ? ((CustomAdapter3) list.getAdapter()).datas
                : list.getAdapter() instanceof CustomAdapter4 ? ((CustomAdapter4) list.getAdapter()).datas : null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            lines.append("\n  ");
            if (files != null) {
                // getChildAdapterPosition maps the on-screen card back to its list index, since
                // child order and data order need not match.
                lines.append(files.get(list.getChildAdapterPosition(card)).getFilename()).append(' ');
            }
            texts(card, lines);
        }
        return lines.toString();
    }

    /**
     * Walks the view tree depth first, appending each TextView's text in brackets; other leaf
     * views add nothing.
     */
    private static void texts(View view, StringBuilder lines) {
        if (view instanceof TextView) {
            lines.append('[').append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    /** Gives the pictures a second to load, then draws the screen into a PNG. */
    private static void screenshot(Activity activity, File png) throws Exception {
        // Twenty steps of 50 ms advance both the looper clock and the wall clock by one second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the view must have been measured
        // before this.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
