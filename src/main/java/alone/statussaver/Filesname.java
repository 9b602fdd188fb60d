/*
 * Holds one status file's data as plain fields that the status lists sort and read; SortByname
 * orders them by filename.
 */
package alone.statussaver;

/**
 * One status file: its name, its path and how many hours ago it was last changed.
 */
public class Filesname {
    String filename;
    String filepath;
    int filetime;

    /**
     * The empty constructor leaves both strings null and filetime zero, so getFilename returns
     * null until setFilename runs.
     */
    public Filesname() {
    }

    public Filesname(String filename, String filepath, int filetime) {
        this.filename = filename;
        this.filepath = filepath;
        this.filetime = filetime;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFiletime(int filetime) {
        this.filetime = filetime;
    }
}
