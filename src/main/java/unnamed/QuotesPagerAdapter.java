/*
 * Pages are prebuilt TextViews taken straight from the list. The object for each page is the view
 * itself, which is why isViewFromObject compares identity.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** One page per TextView of the list, in list order. */
public class QuotesPagerAdapter extends PagerAdapter {

	private final List<TextView> views;

	public QuotesPagerAdapter(List<TextView> views, Context context) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// The count follows the list, so if the list changes, notifyDataSetChanged must be called
		// on this adapter.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView view = views.get(position);
		// The same TextView instance is added each time its page is created. destroyItem must
		// remove it first, because a view can't be added while it still has a parent.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
