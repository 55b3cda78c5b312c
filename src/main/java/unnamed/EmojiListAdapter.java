/*
 * Adapts a list of emoji strings to an adapter view, showing each string in an EmojiTextView cell;
 * getCount follows the list's current size.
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

public class EmojiListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Kept by reference, so entries added to the caller's list count once the view asks the
	 * adapter again.
	 */
	private ArrayList<String> items ;
	private LayoutInflater inflater = null;

	public EmojiListAdapter(Context c,ArrayList<String> items) {
		context = c;
		this.items=items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

static class ViewHolder {
	private EmojiTextView text;
	public FrameLayout frame;
}

	/**
	 * Inflates a new cell per call and shows items.get(position); an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		View v = inflater.inflate(R.layout.custom_text_view_raw, null);
		holder.frame=(FrameLayout) v.findViewById(R.id.frme);
		int ht=holder.frame.getHeight();
		int wt=holder.frame.getWidth();
		holder.text = (EmojiTextView) v.findViewById(R.id.textView);
		// Only the height is copied from the frame; the width is left to the layout.
		holder.text.setHeight(ht);
		v.setTag(holder);
		holder.text.setText(items.get(position), null);
		return v;
	}
}
