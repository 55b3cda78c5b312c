/*
 * Feeds colour tiles from an int array of ARGB colours, one tile per entry, with the item id equal
 * to the position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One square tile per colour. Entry 0 is not a colour: it is the "custom colour" tile that opens
 * the picker.
 */
public class ColorSwatchAdapter extends BaseAdapter {

    private final Context context;
    private final int[] colors;

    public ColorSwatchAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed int. At position 0 that value belongs to the custom tile and is never
        // drawn.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tile = new TextView(context);
        // A 44 dp square (132 px at density 3.0), newly made on every call with no reuse.
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        tile.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        tile.setGravity(Gravity.CENTER);
        // Tile 0 always shows "+" on white whatever colors[0] holds, so the array must reserve
        // that slot. Tiles from 1 on have no text, only their colour.
        if (position == 0) {
            tile.setText("+");
            tile.setTextColor(Color.BLACK);
            tile.setBackgroundColor(Color.WHITE);
        } else {
            tile.setBackgroundColor(colors[position]);
        }
        return tile;
    }
}
