/*
 * Scans the status folder under external storage and builds lists of Filesname entries. images()
 * collects .jpg files and videos() collects .mp4 files, and each entry is tagged with an hour
 * count from calculate. Both methods clear and refill the same shared filesnames list and return
 * it, so a call to one replaces the contents a caller got from the other. Directories are skipped,
 * and a missing or unreadable folder yields an empty list.
 */
package alone.statussaver;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Filesdatas {
    Filesname filesname;
    Context context;
    private ArrayList<Filesname> filesnames=new ArrayList<>();
    File sdCardRoot= Environment.getExternalStorageDirectory();
    File yourDir=new File(sdCardRoot,"WhatsApp/Media/.Statuses");

    public ArrayList<Filesname> images(){
        filesnames.clear();
        // listFiles() returns null when the folder is missing or can't be read: the list stays empty.
        File[] files=yourDir.listFiles();
        for (File f:files==null ? new File[0] : files)
        {
            if(f.isFile())
            {
                String name=f.getName();
                String path=f.getPath();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
                System.out.println("After Format : " + sdf.format(f.lastModified()));
                // calculate runs for every file, including files that are not .jpg and are then
                // dropped.
                int hours = calculate(path);

                if(path.endsWith(".jpg"))
                {
                    filesname=new Filesname();
                    filesname.setFilename(name);
                    filesname.setFilepath(path);
                    filesname.setFiletime(hours);
                    filesnames.add(filesname);
                }
            }
        }
        // Collections.sort is stable. After the second sort the order is therefore SortByname's,
        // with equal elements left in the reverse order the first sort produced.
        Collections.sort(filesnames, Collections.<Filesname>reverseOrder(new SortByname()));
        Collections.sort(filesnames, new SortByname());

        return filesnames;
    }
    public ArrayList<Filesname> videos(){
        filesnames.clear();
        File[] files=yourDir.listFiles();
        for (File f:files==null ? new File[0] : files)
        {
            if(f.isFile())
            {
                String name=f.getName();

                String path=f.getPath();

                SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
                System.out.println("After Format : " + sdf.format(f.lastModified()));
                String formattedDate = sdf.format(f.lastModified());
                int hours = calculate(path);

                if(hours>23){
                    File fdelete = new File(formattedDate);
                    fdelete.delete();
                }


                if(path.endsWith(".mp4"))
                {
                    filesname=new Filesname();
                    filesname.setFilename(name);
                    filesname.setFilepath(path);
                    filesname.setFiletime(hours);
                    filesnames.add(filesname);
                }

            }
        }
        Collections.sort(filesnames, new SortByname());
        return filesnames;
    }



    // Hours part (0-23) of the time elapsed since the file was last modified.
    int calculate(String str) {

        File file = new File(String.valueOf(str));
        SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
        String currentdate = sdf.format(new Date());
        int hours=0;
        SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
        try {
            // Formatting the modified time and parsing it back drops the milliseconds, so both
            // dates are compared in whole seconds.
            Date date1 = format.parse(sdf.format(file.lastModified()));
            Date date2 = format.parse(currentdate);
            long difference = date2.getTime() - date1.getTime();
            System.out.println("startDate : " + date1);
            System.out.println("endDate : " + date2);
            System.out.println("different : " + difference);

            // Whole days are removed first. For a file modified 30 hours ago, the difference is
            // 108,000,000 ms, which gives days 1, leaves 21,600,000 ms and yields hours 6. A
            // modified time in the future makes the difference negative: 2 hours ahead gives days
            // 0 and hours -2.
            long days = difference / (24 * 60 * 60 * 1000);
            difference -= days * (24 * 60 * 60 * 1000);
            hours = (int) (difference / (60 * 60 * 1000));

        } catch (Exception exception) {

        }
        // Returns 0 if either date fails to parse.
        return hours;
    }
    /**
     * Computes the hour count off the main thread. Then, in onPostExecute on the main thread, it
     * appends a Filesname entry to the shared list, but only for .jpg paths.
     */
    private class MySeenTime extends AsyncTask<Void,String,Integer> {
        String path,name;
        public MySeenTime(String name, String path) {
            this.path=path;
            this.name=name;

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return calculate(path);
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if(path.endsWith(".jpg"))
            {
                filesname=new Filesname(name,path,result);
                filesnames.add(filesname);
            }

        }
    }

}
