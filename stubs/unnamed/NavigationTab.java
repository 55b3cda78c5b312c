// Stand-in for the material tab library's tab (it.neokree.materialtabs, not served): one label in
// a MaterialTabHost strip; tapping it calls the listener's onTabSelected.
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Only MaterialTabHost.addTab sets the position. A tap calls onTabSelected alone, never
 * onTabReselected or onTabUnselected, even on the selected tab.
 */
public class NavigationTab implements View.OnClickListener {
    private final TextView view;
    private NavigationTabListener listener;
    private int position;

    public NavigationTab(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(this);
    }

    public NavigationTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public NavigationTab setTabListener(NavigationTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TextView getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTabSelected(this);
        }
    }
}
