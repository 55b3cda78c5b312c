// Stand-in for the colour-picker library's OK-button listener: gets the chosen colour.
package unnamed;

import android.content.DialogInterface;

public interface ColorSelectListener {
    void onColorsSelected(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
