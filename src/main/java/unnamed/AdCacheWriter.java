/*
 * Stores a JSON string under one key of a private preferences file, replacing the previous value
 * on every write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last promoted-apps JSON the splash screen loaded.
 */
public class AdCacheWriter {
    private final SharedPreferences preferences;

    public AdCacheWriter(Context context) {
        preferences = context.getSharedPreferences("ads_cache", Context.MODE_PRIVATE);
    }

    public void write(String json) {
        // apply() saves in the background, so write returns before the value reaches storage.
        preferences.edit().putString("ads_json", json).apply();
    }
}
