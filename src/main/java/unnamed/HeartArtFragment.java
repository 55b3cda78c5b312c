/*
 * Overrides only readAsset; the parent does all the layout and grid work.
 */
package unnamed;

/**
 * Grid of text arts listed in the Heart.json asset; otherwise the same as ValentineArtFragment.
 */
public class HeartArtFragment extends ValentineArtFragment {
	@Override
	public String readAsset() {
		return ArtContent.readAsset(getActivity(), "Heart.json");
	}
}
