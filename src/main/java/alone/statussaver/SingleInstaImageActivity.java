/*
 * Viewer for one image named by the "video" extra. It loads with Picasso without the memory-cache
 * lookup and offers pinch zoom and the same reusable action dialog as the local image viewer.
 * Sharing and saving both work on the bitmap currently shown in singleimage rather than on a file.
 * Sharing inserts that bitmap into the MediaStore and sends the resulting content URI to one fixed
 * package. Saving writes it as a JPEG into the preference folder through storeImage and
 * getOutputMediaFile. The delete button only shows a toast.
 */
package alone.statussaver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SingleInstaImageActivity extends AppCompatActivity {
    FloatingActionButton fab;
    PublishDialog pDialog;
    int count = 0;
    Activity activity;
    private Matrix matrix = new Matrix();
    ImageView singleimage;
    Bitmap myBitmap;
    String foldername;
    private float mScaleFactor = 1.0f;
    private ScaleGestureDetector mScaleGestureDetector;
    String url;
    String names;
    Movefiles movefiles = new Movefiles();
    private ImageView mImageView;
    SharedPreferences sp;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);

        sp = getSharedPreferences("file", MODE_PRIVATE);
        // Empty string if no folder was ever stored; storeImage builds its path from this value.
        foldername = sp.getString("foldername","");
        singleimage = findViewById(R.id.singleimage);
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

        url = getIntent().getStringExtra("video");
        names = getIntent().getStringExtra("names");

        myBitmap = BitmapFactory.decodeFile(url);
        // Picasso loads asynchronously, so singleimage may have no drawable for a while after
        // onCreate. NO_CACHE skips the memory-cache lookup, so each opening fetches the image
        // again.
        Picasso.with(this).load(String.valueOf(url)).memoryPolicy(MemoryPolicy.NO_CACHE).into(singleimage);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pDialog == null) {
                    pDialog = new PublishDialog(SingleInstaImageActivity.this);
                    pDialog.setMiniBlogBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns quietly while the load has not finished or has failed, since
                            // there is then no drawable to share.
                            if (singleimage.getDrawable() == null) return;
                            Bitmap bitmap = ((BitmapDrawable)singleimage.getDrawable()).getBitmap() ;
                            // insertImage adds a copy to the system gallery with title "Title" and
                            // returns its content URI string, or null on failure. Every share
                            // therefore adds a new gallery entry.
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,"Title", null);
                            if (path == null) return;
                            Uri uri = Uri.parse(path);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // Pinning the package makes startActivity throw
                            // ActivityNotFoundException when that app is absent, and the catch
                            // turns this into a toast.
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Status Downloader");
                            shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
                            shareIntent.setType("image/jpeg");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(shareIntent);
                            }catch (final ActivityNotFoundException e){
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                    pDialog.setLetterBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (singleimage.getDrawable() == null) return;
                            Bitmap bitmap = ((BitmapDrawable)singleimage.getDrawable()).getBitmap() ;
                            // The toast text is chosen by whether storeImage reports success.
                            Toast.makeText(getApplicationContext(), storeImage(bitmap) ? "Image Saved to : "+foldername : "Image Not Saved",Toast.LENGTH_LONG).show();
                        }
                    });

                    pDialog.setPhotoBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This viewer keeps no file of its own to delete, so the button only
                            // explains that.
                            Toast.makeText(getApplicationContext(),  " Sorry This Action Can't Be Done Here", Toast.LENGTH_LONG).show();
                        }
                    });

                }
                pDialog.show();
            }

        });





    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch goes to the detector and is consumed; nothing else reacts to touches here.
        mScaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            // For example, 0.15 times a pinch of 0.5 is 0.075, raised to 0.1; 3.0 times 2.0 is
            // 6.0, cut to 5.0.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            matrix.setScale(mScaleFactor, mScaleFactor);
            singleimage.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into a new timestamped file and returns true once
     * the stream is closed. It returns false when no file is given or when opening or writing
     * throws, after logging the cause.
     */
    private boolean storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d("Permission", "Error creating media file, check storage permissions: ");
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            Log.d("File not found", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("\"File not found\"", "Error accessing file: " + e.getMessage());
        }
        return false;
    }

    /**
     * Names the file INSTA_ followed by day, month and four-digit year, an underscore, then hours,
     * minutes, seconds and milliseconds, so saves in different milliseconds get distinct names.
     * The folder itself is not created here.
     */
    private  File getOutputMediaFile() {
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmssSSS").format(new Date());
        String fileName = "INSTA_" + timeStamp + ".jpg";
        return new File(foldername + File.separator + fileName);
    }



    @Override
    public void onBackPressed() {
        finish();
    }



}
