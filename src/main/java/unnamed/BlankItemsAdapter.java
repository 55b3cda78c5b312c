/*
 * Backs a row of placeholder text cells with a list of strings. Each entry gets one cell, and its
 * position doubles as its item id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One placeholder cell per entry, showing the entry's text.
 */
public class BlankItemsAdapter extends BaseAdapter {

    /**
     * Protected so subclasses can build their own cells from the same list and context.
     */
    protected final Context context;
    protected final ArrayList<String> items;

    public BlankItemsAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is made on every call and convertView is ignored, so cells are never reused.
        TextView cell = new TextView(context);
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Fixed 60 dp width (120 px at density 2.0) and full parent height. A host that honours a
        // non-negative width, like HorizontalListView, measures each cell at exactly that size.
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setText(items.get(position));
        return cell;
    }
}
