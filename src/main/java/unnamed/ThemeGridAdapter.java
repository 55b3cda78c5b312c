/*
 * Backs a GridView of theme thumbnails. getView reuses ImageViews, frames the cell whose position
 * equals AppConstants.selectedThemeNo, and passes each entry through toUri so the image loader
 * gets a scheme it can load. The list order defines the theme numbers.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garmedor.marathhikeyboard_indic.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// One grid cell per theme, showing its thumbnail: an asset ("file:///android_asset/..."),
// a file path of a downloaded thumb, or an online thumb URL. The selected theme is framed.
public class ThemeGridAdapter extends BaseAdapter {
    Context context;
    /**
     * The index of an entry in this list is the number compared with AppConstants.selectedThemeNo,
     * so reordering the list changes which cell shows as selected.
     */
    ArrayList<String> themes;

    public ThemeGridAdapter(Context context, ArrayList<String> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views always come from this adapter, which only returns ImageViews, so the cast
        // holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // AbsListView.LayoutParams is used because the parent is an adapter view. Each cell is
            // the full column width and the fixed dimen tall.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.theme_thumb_height)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            int pad = context.getResources().getDimensionPixelSize(R.dimen.theme_thumb_padding);
            imageView.setPadding(pad, pad, pad, pad);
        }
        // Set on every bind, not only on creation, so a recycled cell that once showed the
        // selected theme loses its frame. 0 is transparent, and the padding set above lets the
        // colour show as a border.
        imageView.setBackgroundColor(position == AppConstants.selectedThemeNo
                ? context.getResources().getColor(R.color.colorprimary) : 0);
        ImageLoader.getInstance().displayImage(toUri(themes.get(position)), imageView);
        return imageView;
    }

    static String toUri(String entry) {
        if (entry.startsWith("file:///android_asset/")) {
            return "assets://" + entry.substring("file:///android_asset/".length());
        }
        if (entry.startsWith("/")) {
            return "file://" + entry;
        }
        return entry;
    }
}
