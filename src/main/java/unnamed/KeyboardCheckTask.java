/*
 * Polls the input-method list from a timer thread. On the first match it stops polling and, if
 * asked, brings the setup activity back to the front.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.garmedor.marathhikeyboard_indic.SetKeypadKeyBoardActivityGreen;

/**
 * Run every 500 ms on AppConstants.timer while the user is in the input-method settings. Once this
 * keyboard shows in the enabled input methods, it brings the setup screen back (when bringBack is
 * set) and cancels itself.
 */
public class KeyboardCheckTask extends java.util.TimerTask {

    private final Context context;
    private final boolean bringBack;

    public KeyboardCheckTask(Context context, boolean bringBack) {
        this.context = context;
        this.bringBack = bringBack;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The package name is searched for anywhere in the list's string form, so any enabled
        // entry whose text contains it counts as a match.
        if (imm.getEnabledInputMethodList().toString().contains(context.getPackageName())) {
            // cancel() stops only later runs of this task. The current run still goes on, so the
            // activity start below still happens.
            cancel();
            if (bringBack) {
                Intent intent = new Intent(context, SetKeypadKeyBoardActivityGreen.class);
                // NEW_TASK is needed because context may be a non-Activity context.
                // REORDER_TO_FRONT brings an existing instance of the screen forward instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        }
    }
}
