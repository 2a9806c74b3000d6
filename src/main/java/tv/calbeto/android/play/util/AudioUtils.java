package tv.calbeto.android.play.util;

import java.io.File;
import java.util.Locale;

/**
 * Helpers for the local audio files.
 */
public final class AudioUtils {

    private AudioUtils() {
    }

    /**
     * Size of a file, or of everything under a directory, as text with unit (B, KB, MB, GB),
     * e.g. "12.3 MB". A missing file gives "0 B".
     */
    public static String getFileSize(File file) {
        final long bytes = sizeOf(file);
        if (bytes < 1024) {
            return bytes + " B";
        }
        final String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
