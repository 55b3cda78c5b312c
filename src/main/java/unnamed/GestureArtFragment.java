/*
 * Lets the parent build the whole view and grid, then swaps in an adapter over the gesture arts,
 * so only the data and cell adapter differ.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid tab listing ArtContent.emojiArtsG; otherwise the same as SymbolGridFragment.
 */
public class GestureArtFragment extends SymbolGridFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the super call, so it replaces whatever adapter the parent's onCreateView left
        // on gridView.
        gridView.setAdapter(new EmojiGArrayAdapter(getActivity(), ArtContent.emojiArtsG));
        return rootView;
    }
}
