package unnamed;

/**
 * Advertise tab, the same list as FirstAdvertiseFragment.
 */
public class FifthAdvertiseFragment extends FirstAdvertiseFragment {
}
