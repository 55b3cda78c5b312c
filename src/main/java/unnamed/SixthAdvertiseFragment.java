package unnamed;

/**
 * Advertise tab, the same list as FirstAdvertiseFragment.
 */
public class SixthAdvertiseFragment extends FirstAdvertiseFragment {
}
