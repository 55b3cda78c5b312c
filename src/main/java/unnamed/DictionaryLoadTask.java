/*
 * Reads the named asset line by line in the background into a local list, then swaps the result
 * into the shared static list in one locked step.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the word list shipped as the asset named by source (AppConstants.dictionarySource), one
 * word a line, into words.
 */
public class DictionaryLoadTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Shared by the whole process and replaced on each successful load. Readers should lock on it
     * as the swap does, so they never see it half-filled.
     */
    public static final List<String> words = new ArrayList<String>();

    private final Context context;
    private final String source;

    public DictionaryLoadTask(Activity activity, String source) {
        // The application context outlives the activity, so the running task does not keep the
        // activity alive.
        this.context = activity.getApplicationContext();
        this.source = source;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        List<String> loaded = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(source), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones dropped, so "  apple " followed by an empty
                // line gives the single word "apple".
                if (line.trim().length() > 0) loaded.add(line.trim());
            }
        } catch (IOException e) {
            // On a read failure the shared list keeps its previous contents and the result is
            // false. Try-with-resources closes the reader on both paths.
            return false;
        }
        synchronized (words) {
            words.clear();
            words.addAll(loaded);
        }
        return true;
    }
}
