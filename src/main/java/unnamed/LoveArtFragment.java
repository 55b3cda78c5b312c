package unnamed;

/**
 * Grid of text arts listed in the Love.json asset; otherwise the same as ValentineArtFragment.
 */
public class LoveArtFragment extends ValentineArtFragment {
	@Override
	public String readAsset() {
		return ArtContent.readAsset(getActivity(), "Love.json");
	}
}
