package unnamed;

/**
 * Advertise tab, the same list as FirstAdvertiseFragment.
 */
public class FourthAdvertiseFragment extends FirstAdvertiseFragment {
}
