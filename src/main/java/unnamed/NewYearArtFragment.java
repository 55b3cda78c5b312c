package unnamed;

/**
 * Grid of text arts listed in the NewYear.json asset; otherwise the same as ValentineArtFragment.
 */
public class NewYearArtFragment extends ValentineArtFragment {
	@Override
	public String readAsset() {
		return ArtContent.readAsset(getActivity(), "NewYear.json");
	}
}
