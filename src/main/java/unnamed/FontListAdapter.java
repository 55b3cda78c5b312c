/*
 * Shows font names as padded cells. The one at the position equal to AppConstants.fontIndex is
 * yellow and the rest are white.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One cell per font name; the font in use (AppConstants.fontIndex) is highlighted.
 */
public class FontListAdapter extends BlankItemsAdapter {

    public FontListAdapter(Context context, ArrayList<String> names) {
        super(context, names);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike the parent's cells, no layout params are set, so HorizontalListView gives them
        // wrap-content width and each cell takes its natural width.
        TextView cell = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, 0, pad, 0);
        cell.setGravity(Gravity.CENTER);
        cell.setText(items.get(position));
        // The colour is fixed when the view is made, so after fontIndex changes the views must be
        // rebuilt, for example through notifyDataSetChanged, to move the highlight.
        cell.setTextColor(position == AppConstants.fontIndex ? Color.YELLOW : Color.WHITE);
        return cell;
    }
}
