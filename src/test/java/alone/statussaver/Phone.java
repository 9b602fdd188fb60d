/*
 * Shared by the tests and by Launcher. statuses and status prepare files in the status folder, and
 * page switches MainActivity's pager and finds the visible list. idleUntil and the looper calls
 * advance Robolectric's main thread, and pinch feeds built MotionEvents to an activity.
 */
package alone.statussaver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: the status folder on Robolectric's external storage, the app's pages, and waiting. */
final class Phone {
    private Phone() {
    }

    /** Also forgets FileProvider's roots, which it keeps statically while each test has its own storage. */
    static File statuses() {
        try {
            // sCache is a private static field reached by reflection; a missing field ends the
            // test with IllegalStateException.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        return dir;
    }

    /** Writes a status file whose content is its own name. */
    static File status(String name) throws IOException {
        File file = new File(statuses(), name);
        // Content equal to the name lets a test compare a saved copy byte for byte with what it
        // expects.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /**
     * Runs the main looper and moves the clock on (Picasso batches its results on a timer), giving
     * background tasks and file events time, until the condition holds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms, so about ten seconds of looper time and of wall time
        // before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checked again after the loop, so a condition met only on the last round still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Spreads two fingers on a picture screen, doubling their distance twice after the gesture
     * starts, and returns the picture's scale then.
     */
    static float pinch(Activity activity) {
        activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        // Index 1 shifted into the action's pointer-index bits marks the second finger as the one
        // going down, at x 300 beside the first at 0.
        activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 300));
        // The spans are 600, 1200 and 2400, so the distance doubles twice after 600.
        for (int span = 600; span <= 2400; span *= 2) {
            activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, span));
        }
        float[] values = new float[9];
        ((ImageView) activity.findViewById(R.id.singleimage)).getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = xs[i];
            places[i].y = 100;
        }
        // Down time and event time are 0, finger ids equal their index and every finger sits at y
        // 100; the pointer count comes from xs.
        return MotionEvent.obtain(0, 0, action, xs.length, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Turns MainActivity to the tab at position and returns the list it shows. */
    static RecyclerView page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        // Idling lets the pager attach the fragment for that position before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View view = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
        // A status page is the RecyclerView itself; the online page holds one under instarecycler.
        return view instanceof RecyclerView ? (RecyclerView) view : (RecyclerView) view.findViewById(R.id.instarecycler);
    }
}
