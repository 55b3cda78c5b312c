/*
 * Adapts a String list held by reference to grid cells; ChristmasFragment and FlowersFragment give
 * it the list they filled from their asset. Each getView inflates custom_text_view_raw and puts
 * the entry into its EmojiTextView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.garmedor.marathhikeyboard_indic.R;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter
{

    private ArrayList<String> items;
    private LayoutInflater inflater = null;
    Context context;

    public TextListAdapter(Context context, ArrayList<String> items)
    {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        // Reads the list's current size on each call, since the caller's list object is kept
        // rather than copied here.
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Gives back the position itself; the fragments' click handlers read the text from the
        // cell view instead.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    static class ItemHolder
    {
        public FrameLayout frame;
        private EmojiTextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemHolder holder = new ItemHolder();

        // Inflates a new cell on every call rather than reusing convertView; the holder is then
        // stored as the view's tag.
        View gridView = inflater.inflate(R.layout.custom_text_view_raw, null);


        holder.frame = (FrameLayout) gridView.findViewById(R.id.frme);
        int rowHeight = holder.frame.getHeight();
        int colWidth =  holder.frame.getWidth();

        holder.label = (EmojiTextView) gridView.findViewById(R.id.textView);

        // Applies the frame's height and width as they are right after inflation to the label.
        holder.label.setHeight(rowHeight);
        holder.label.setWidth(colWidth);

        gridView.setTag(holder);

        holder.label.setText(items.get(position), null);


        return gridView;
    }

}
