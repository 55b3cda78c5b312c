// Stand-in for the ad/crash-reporting SDK's start-up call (named AdsInitializer in the code); it does nothing here.
package unnamed;

import android.content.Context;

public class AdsInitializer {
    public static void initialize(Context context, AdSettings settings, AdConfig config) {
    }
}
