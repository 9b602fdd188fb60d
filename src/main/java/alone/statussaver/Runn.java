/*
 * Watches a fixed hidden statuses folder on external storage and shows a toast for every file
 * event there. Each start command replaces any earlier observer, and onDestroy stops the current
 * one, so one watcher at most stays live per service instance.
 */
package alone.statussaver;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class Runn extends Service{
   private FileObserver mFileObserver;
    String INTENT_EXTRA_FILEPATH;
    /**
     * Created along with the service on the main thread, so runnables posted here run where toasts
     * may be shown.
     */
    final Handler mHandler = new Handler();
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
               String path =Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media/.Statuses/";

        Toast.makeText(Runn.this.getBaseContext(),"service Start commancd Started",Toast.LENGTH_SHORT).show();
        // Stopping the old observer first keeps repeated start commands from leaving extra
        // watchers running.
        if (mFileObserver != null) mFileObserver.stopWatching();
        mFileObserver = new FileObserver(path) {
            @Override
            public void onEvent(int event, String path) {
                Log.d("FILEOBSERVER_EVENT", "Event with id " + Integer.toHexString(event) + " happened");
                // FileObserver calls onEvent on its own thread, so the toast is handed to the
                // main-thread handler.
                mHandler.post(new Runnable() {
                    public void run() {
                Toast.makeText(Runn.this.getBaseContext(),"file detected",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        mFileObserver.startWatching();
        return START_NOT_STICKY;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Toast.makeText(Runn.this.getBaseContext(),"service started",Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFileObserver != null) mFileObserver.stopWatching();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
