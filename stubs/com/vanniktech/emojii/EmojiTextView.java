// Stand-in for com.vanniktech.emojii.EmojiTextView (an emoji-rendering TextView from a library
// that is not served): a plain TextView.
package com.vanniktech.emojii;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
