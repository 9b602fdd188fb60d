/*
 * moveFile streams the named file out of yourDir into the given folder in 8 KB chunks, making that
 * folder first.
 */
package alone.statussaver;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a status: copies it from the status folder into a folder of the user's. The status
 * stays where it is.
 */
public class Movefiles {
    /**
     * Read once, when the Movefiles is built, from a Filesdatas of its own.
     */
    File yourDir = new Filesdatas().yourDir;

    public void moveFile(String name, String folder) {
        File dir = new File(folder);
        dir.mkdirs();
        try {
            InputStream in = new FileInputStream(new File(yourDir, name));
            // FileOutputStream truncates, so saving a name that is already in the folder
            // overwrites that copy.
            OutputStream out = new FileOutputStream(new File(dir, name));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            Log.d("Movefiles", "Error copying file: " + e.getMessage());
        }
    }
}
