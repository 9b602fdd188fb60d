/*
 * Each task tags the TextView with its path when it is built. Once the background age lookup ends,
 * it writes the text only if the tag still holds that path.
 */
package alone.statussaver;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

/**
 * Works out off the main thread how many hours ago a status file was last changed, then shows it
 * in the given TextView, unless the view has been handed another file meanwhile.
 */
class MySeenView extends AsyncTask<Void, Void, Integer> {
    Context context;
    TextView seen;
    String path;

    public MySeenView(Context context, TextView seen, String path) {
        this.context = context;
        this.seen = seen;
        this.path = path;
        // A later task on the same view replaces this tag, so an earlier task that finishes late
        // leaves the text alone.
        seen.setTag(path);
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return new Filesdatas().calculate(path);
    }

    @Override
    protected void onPostExecute(Integer hours) {
        super.onPostExecute(hours);
        if (path.equals(seen.getTag())) seen.setText(hours + " hours ago");
    }
}
