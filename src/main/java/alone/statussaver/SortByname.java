/*
 * Compares with String.compareTo, so the order is case-sensitive: "B.jpg" sorts before "a.jpg"; a
 * null filename throws.
 */
package alone.statussaver;

import java.util.Comparator;

/**
 * Orders status files by their file name.
 */
class SortByname implements Comparator<Filesname> {
    @Override
    public int compare(Filesname a, Filesname b) {
        return a.getFilename().compareTo(b.getFilename());
    }
}
