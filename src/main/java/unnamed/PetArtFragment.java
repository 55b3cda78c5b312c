package unnamed;

/**
 * Grid of text arts listed in the Pet.json asset; otherwise the same as ValentineArtFragment.
 */
public class PetArtFragment extends ValentineArtFragment {
	@Override
	public String readAsset() {
		return ArtContent.readAsset(getActivity(), "Pet.json");
	}
}
