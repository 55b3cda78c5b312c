package unnamed;

/**
 * Grid of text arts listed in the Nature.json asset; otherwise the same as ValentineArtFragment.
 */
public class NatureArtFragment extends ValentineArtFragment {
	@Override
	public String readAsset() {
		return ArtContent.readAsset(getActivity(), "Nature.json");
	}
}
