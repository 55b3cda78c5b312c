/*
 * Supplies grid cells for a fixed array of emoji strings, each cell built from the
 * custom_text_view_raw layout with an EmojiTextView inside a frame.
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

/**
 * Grid adapter over the array passed in: cell i shows items[i].
 */
public class EmojiBArrayAdapter extends BaseAdapter {

	Context context;
	private String[] items ;
	private LayoutInflater inflater = null;

	public EmojiBArrayAdapter (Context c,String[] items) {
		context = c;
		this.items=items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {

		return items.length;
	}

	/**
	 * Returns the position itself rather than the string at it.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
static class ViewHolder{
	public FrameLayout frame;
	private  EmojiTextView text;
}

	/**
	 * Inflates a new cell on every call, tags it with a fresh holder and shows items[position]; a
	 * position past the array's end throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();

		View v = inflater.inflate(R.layout.custom_text_view_raw, null);

		holder.frame=(FrameLayout) v.findViewById(R.id.frme);
		// Copies the frame's height and width as measured at this moment onto the text view.
		int ht=holder.frame.getHeight();
		int wt=holder.frame.getWidth();
		holder.text = (EmojiTextView) v.findViewById(R.id.textView);
		holder.text.setHeight(ht);
		holder.text.setWidth(wt);
		v.setTag(holder);
		holder.text.setText(items[position], null);

		return v;
	}
}
