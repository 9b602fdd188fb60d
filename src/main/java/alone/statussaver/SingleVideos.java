/*
 * Reads the save folder from preferences and the video's full path and file name from the starting
 * intent, then plays the video at once. The FAB builds one PublishDialog on its first tap and
 * reuses it. Mini blog shares the file, letter copies it by name into the save folder through
 * Movefiles, and photo deletes it and returns to MainActivity.
 */
package alone.statussaver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays one status video; its FAB offers Share, Save and Delete as SingleImageActivity does.
 */
public class SingleVideos extends AppCompatActivity {
    FloatingActionButton fab;
    PublishDialog pDialog;
    VideoView singlevideo;
    String foldername;
    String filepath;
    String names;
    Movefiles movefiles = new Movefiles();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_videos);
        // This is empty when MainActivity never ran, and Movefiles then gets an empty folder path.
        foldername = getSharedPreferences("file", MODE_PRIVATE).getString("foldername", "");
        // video holds the full path; names holds just the file name, which Movefiles looks up in
        // its own status folder.
        filepath = getIntent().getStringExtra("video");
        names = getIntent().getStringExtra("names");

        singlevideo = findViewById(R.id.singlevideo);
        singlevideo.setVideoPath(filepath);
        singlevideo.start();

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the first tap only, so later taps show the same dialog with its
                // listeners.
                if (pDialog == null) {
                    pDialog = new PublishDialog(SingleVideos.this);
                    pDialog.setMiniBlogBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // From Android N, file URIs may not leave the app, so a content URI
                            // comes from the FileProvider registered under this authority; older
                            // versions get a plain file URI.
                            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                    ? FileProvider.getUriForFile(SingleVideos.this, "sample.statussaver", new File(filepath))
                                    : Uri.fromFile(new File(filepath));
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Status Downloader");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setType("video/mp4");
                            // Lets the receiving app read the content URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(shareIntent);
                            } catch (final ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    pDialog.setLetterBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saves by file name, not by filepath, so the source is that name
                            // inside the status folder of Movefiles.
                            movefiles.moveFile(names, foldername);
                            Toast.makeText(getApplicationContext(), "Video Saved to : " + foldername, Toast.LENGTH_LONG).show();
                        }
                    });

                    pDialog.setPhotoBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starting MainActivity anew builds fresh grids without the deleted
                            // file, and finish keeps Back from returning to this screen.
                            new File(filepath).delete();
                            startActivity(new Intent(SingleVideos.this, MainActivity.class));
                            finish();
                        }
                    });
                }
                pDialog.show();
            }
        });
    }
}
