/*
 * A lazy singleton that keeps only the application context, so any screen can request a scan
 * without the singleton holding that screen.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * One shared object that hands files to the system media scanner.
 */
public class MediaScanner {

    private static MediaScanner instance;
    private final Context context;

    private MediaScanner(Context context) {
        this.context = context;
    }

    public static synchronized MediaScanner getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, reduced to its application context.
            // Contexts passed in later calls are ignored.
            instance = new MediaScanner(context.getApplicationContext());
        }
        return instance;
    }

    public void scanFile(File file) {
        // The null MIME types let the scanner infer the type from the file, and the null callback
        // means nothing reports back when the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
