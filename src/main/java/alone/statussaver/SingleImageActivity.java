/*
 * Full-screen viewer for one local image file, whose path arrives in the "video" extra, with pinch
 * zoom and a floating button that opens an action dialog. The dialog is built on the first tap and
 * then reused. Its three buttons share the file, save it by handing names and the stored folder to
 * Movefiles, or delete it, notify the media scanner and go back to MainActivity. The target folder
 * is read once in onCreate from the "foldername" key of the "file" preferences. Pinch gestures
 * pass through onTouchEvent to ScaleListener, which rescales singleimage through the shared
 * matrix.
 */
package alone.statussaver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class SingleImageActivity extends AppCompatActivity {
    FloatingActionButton fab;
    PublishDialog pDialog;
    int count = 0;
    Activity activity;
    private Matrix matrix = new Matrix();
    ImageView singleimage;
    Bitmap myBitmap;
    String foldername;
    /**
     * Zoom carried over from one gesture to the next, kept within 0.1 to 5.0 by onScale.
     */
    private float mScaleFactor = 1.0f;
    private ScaleGestureDetector mScaleGestureDetector;
    String filepath;
    String names;
    Movefiles movefiles = new Movefiles();
    private ImageView mImageView;
    SharedPreferences sp;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        // Read only once here, so the value holds for the whole life of this screen; it is the
        // empty string if the key was never stored.
        sp = getSharedPreferences("file", MODE_PRIVATE);
        foldername = sp.getString("foldername","");

        singleimage = findViewById(R.id.singleimage);
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

        filepath = getIntent().getStringExtra("video");
        names = getIntent().getStringExtra("names");

        // decodeFile returns null when the file cannot be decoded, and the view then shows no
        // image.
        myBitmap = BitmapFactory.decodeFile(filepath);
        singleimage.setImageBitmap(myBitmap);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are attached only on the first tap. Later taps show the same
                // dialog, whose listeners read this activity's fields at click time.
                if (pDialog == null) {
                    pDialog = new PublishDialog(SingleImageActivity.this);
                    pDialog.setMiniBlogBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri=Uri.fromFile(new File(filepath));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                Uri photoURI = FileProvider.getUriForFile(SingleImageActivity.this, "sample.statussaver", new File(filepath));
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Status Downloader");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                shareIntent.setType("image/jpeg");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(shareIntent);
                                } catch (final ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Older versions accept the plain file URI built above.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Status Downloader");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("image/jpeg");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(shareIntent);
                                } catch (final ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    });

                    pDialog.setLetterBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Movefiles gets names, not filepath, together with the preference
                            // folder. The toast follows once moveFile returns and does not depend
                            // on its outcome.
                            movefiles.moveFile(names, foldername);
                            Toast.makeText(getApplicationContext(), "Image Saved to : "+foldername,Toast.LENGTH_LONG).show();
                        }
                    });

                    pDialog.setPhotoBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The scanner broadcast for the removed path lets the gallery drop its
                            // entry. MainActivity is then started and this screen finished, so the
                            // deleted image is not shown again.
                            File f1 = new File(filepath);
                            f1.delete();
                            getBaseContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f1)));
                            Intent intent = new Intent(SingleImageActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                }
                pDialog.show();
            }

        });





    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch goes to the detector and is reported as handled, so only pinch gestures have
        // an effect here.
        mScaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Factors multiply across gestures: at 4.0, a pinch of 1.5 gives 6.0, which is clamped
            // to 5.0; at 0.2, a pinch of 0.25 gives 0.05, which is raised to 0.1. setScale has no
            // pivot, so scaling is about the top-left corner.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            matrix.setScale(mScaleFactor, mScaleFactor);
            singleimage.setImageMatrix(matrix);
            return true;
        }
    }


    @Override
    public void onBackPressed() {
      finish();
    }
}
