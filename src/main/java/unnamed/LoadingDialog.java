/*
 * Builds its whole content in code in the constructor, so no layout resource is involved. Callers
 * show and dismiss it like any other Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmedor.marathhikeyboard_indic.DotsProgressBar;

/**
 * A small dialog with the message on a bar of titleColor and the bouncing dots under it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message, int titleColor) {
        super(context);
        // This must come before setContentView, because a window feature can't be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels. At density 2.0 pad is 32 px, and the int cast drops any
        // fraction, so 1.5 × 16 = 24 exactly while 1.33 × 16 = 21.28 becomes 21.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundColor(titleColor);
        layout.addView(text);
        DotsProgressBar dots = new DotsProgressBar(context);
        // The dots get only vertical padding, and their background matches the header's, so the
        // whole dialog body is titleColor.
        dots.setPadding(0, pad, 0, pad);
        dots.setBackgroundColor(titleColor);
        layout.addView(dots);
        setContentView(layout);
    }
}
