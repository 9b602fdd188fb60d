/*
 * Holds one feed entry as three strings: the image URL, the like count as text and a description.
 * InstaImageFragment fills it from JSON keys spelled like these fields, and any of the three may
 * be null.
 */
package alone.statussaver;

public class InstaImage {
    String FileName;
    String Likes;
    String FileDescription;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getLikes() {
        return Likes;
    }

    public void setLikes(String likes) {
        Likes = likes;
    }

    public String getFileDescription() {
        return FileDescription;
    }

    public void setFileDescription(String fileDescription) {
        FileDescription = fileDescription;
    }

    public InstaImage(String fileName, String likes, String fileDescription) {
        FileName = fileName;
        Likes = likes;
        FileDescription = fileDescription;
    }
}
