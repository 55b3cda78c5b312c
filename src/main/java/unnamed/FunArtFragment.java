/*
 * Lets the parent build the whole view and grid, then swaps the grid's adapter, so the text items
 * are the only thing that differs from the parent.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid tab listing ArtContent.textItems; otherwise the same as SymbolGridFragment.
 */
public class FunArtFragment extends SymbolGridFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the super call, so it replaces whatever adapter the parent's onCreateView left
        // on gridView.
        gridView.setAdapter(new TextArrayAdapter(getActivity(), ArtContent.textItems));
        return rootView;
    }
}
