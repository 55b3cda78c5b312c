// Stand-in for the colour-picker library's dialog builder (the library is not served): a dialog
// of colour swatches; a tap selects a swatch, OK hands the selected colour to the ColorSelectListener.
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Lays out density plus two swatches in rows of six; for example, density 12 gives hues 30 degrees
 * apart, then white and black, which makes 14 views in rows of 6, 6 and 2. A tap on a swatch
 * stores its colour in selectedColor and tells changeListener. OK passes that field, so with no
 * tap it passes initialColor, or 0 if that was never set. The wheel style argument is ignored, and
 * no swatch is marked as the initial colour.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final Context context;
    private int selectedColor;
    private int density = 12;
    private int buttonColor = Color.BLACK;
    private ColorChangeListener changeListener;
    private ColorSelectListener selectListener;
    private String okText, cancelText;
    private DialogInterface.OnClickListener cancelListener;

    private ColorPickerDialogBuilder(Context context, int themeRes) {
        this.context = context;
        builder = new AlertDialog.Builder(context, themeRes);
    }

    /** The builder. */
    public static ColorPickerDialogBuilder with(Context context, int themeRes) {
        return new ColorPickerDialogBuilder(context, themeRes);
    }

    /** Title. */
    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** Initially selected colour. */
    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /** Wheel style (only one look here). */
    public ColorPickerDialogBuilder wheelType(ColorPickerPreset.Style style) {
        return this;
    }

    /** Number of hues offered. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(ColorChangeListener listener) {
        changeListener = listener;
        return this;
    }

    /** OK button. */
    public ColorPickerDialogBuilder setPositiveButton(String text, ColorSelectListener listener) {
        okText = text;
        selectListener = listener;
        return this;
    }

    /** Cancel button. */
    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    /** Cancelable. */
    public ColorPickerDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /** Colour of the buttons. */
    public ColorPickerDialogBuilder setButtonTextColor(int color) {
        buttonColor = color;
        return this;
    }

    /** Builds the dialog: rows of swatches (density hues, then white and black). */
    public Dialog build() {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < density + 2; i++) {
            final int color = i < density
                    ? Color.HSVToColor(new float[]{i * 360f / density, 1f, 1f})
                    : (i == density ? Color.WHITE : Color.BLACK);
            if (i % 6 == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    if (changeListener != null) {
                        changeListener.onColorChanged(color);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
        }
        builder.setView(grid);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectListener.onColorsSelected(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        builder.setNegativeButton(cancelText, cancelListener);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                ok.setTextColor(buttonColor);
                cancel.setTextColor(buttonColor);
            }
        });
        return dialog;
    }
}
