/*
 * Orders files largest first. For sizes 500 and 200, signum(200 - 500) is -1, so the 500-byte file
 * sorts first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileSizeComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareSizes((File) arg0, (File) arg1);
    }

    public int compareSizes(File arg0, File arg1) {
        return (int) Math.signum(arg1.length() - arg0.length());
    }
}
