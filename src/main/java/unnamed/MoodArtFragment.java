/*
 * Keeps the parent's asset-driven setup but rebinds the grid once the parent has built its view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid of text arts listed in the Mood.json asset, with cells as wide as their frame; otherwise the
 * same as ValentineArtFragment.
 */
public class MoodArtFragment extends ValentineArtFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Uses artIds as the parent left it after its onCreateView. This adapter replaces the one
		// the parent set on gridView.
		gridView.setAdapter(new EmojiListWidthAdapter(getActivity(), artIds));
		return view;
	}

	@Override
	public String readAsset() {
		return ArtContent.readAsset(getActivity(), "Mood.json");
	}
}
