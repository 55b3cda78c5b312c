package unnamed;

/**
 * Grid of text arts listed in the Life.json asset; otherwise the same as ValentineArtFragment.
 */
public class LifeArtFragment extends ValentineArtFragment {
	@Override
	public String readAsset() {
		return ArtContent.readAsset(getActivity(), "Life.json");
	}
}
