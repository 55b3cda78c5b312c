/*
 * Builds a plain list from the promoted-app data in AdDataHolder each time the fragment's view is
 * created, with a name and description per row. A tap opens the store page of that app. The data
 * is copied into rows at creation, so later changes appear only after the view is recreated.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Advertise tab: the promoted apps the start screen parsed into AdDataHolder, name and description
 * per row. A tap opens the store page of that app.
 */
public class FirstAdvertiseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<Map<String, String>> rows = new ArrayList<>();
        // The row count follows appNames. appDescs needs at least as many entries, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < AdDataHolder.appNames.size(); i++) {
            Map<String, String> row = new HashMap<>();
            row.put("name", AdDataHolder.appNames.get(i));
            row.put("desc", AdDataHolder.appDescs.get(i));
            rows.add(row);
        }
        ListView list = new ListView(getActivity());
        // SimpleAdapter binds the key "name" to text1 and "desc" to text2 of the platform's
        // two-line row.
        list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position equals the row index and therefore the appNames index, so
                // pkgNames must line up with appNames entry for entry.
                String pkgName = AdDataHolder.pkgNames.get(position);
                try {
                    // The market scheme opens the store app; without one, the same page opens by
                    // its web address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
                }
            }
        });
        return list;
    }
}
