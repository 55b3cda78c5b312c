// Stand-in for it.neokree.materialtabs.MaterialTabHost (a material tab strip; the library is not
// served): a scrolling strip of NavigationTab labels; the selected one is marked selected.
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.NavigationTab;

public class MaterialTabHost extends HorizontalScrollView {
    private final LinearLayout strip;
    private final ArrayList<NavigationTab> tabs = new ArrayList<>();

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public NavigationTab newTab() {
        return new NavigationTab(getContext());
    }

    public void addTab(NavigationTab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        strip.addView(tab.getView());
    }

    public void setSelectedNavigationItem(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).getView().setSelected(i == position);
        }
    }
}
