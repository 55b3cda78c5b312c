/*
 * Changes only which asset the inherited grid reads; the layout and adapter logic stay in the
 * parent.
 */
package unnamed;

/**
 * Grid of text arts listed in the Greetings.json asset; otherwise the same as ValentineArtFragment.
 */
public class GreetingsArtFragment extends ValentineArtFragment {
	@Override
	public String readAsset() {
		return ArtContent.readAsset(getActivity(), "Greetings.json");
	}
}
