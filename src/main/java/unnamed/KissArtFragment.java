package unnamed;

/**
 * Grid of text arts listed in the Kiss.json asset; otherwise the same as ValentineArtFragment.
 */
public class KissArtFragment extends ValentineArtFragment {
	@Override
	public String readAsset() {
		return ArtContent.readAsset(getActivity(), "Kiss.json");
	}
}
