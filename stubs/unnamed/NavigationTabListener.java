// Stand-in for the material tab library's tab listener (it.neokree.materialtabs, not served):
// told when a tab of a MaterialTabHost is tapped.
package unnamed;

public interface NavigationTabListener {
    void onTabSelected(NavigationTab tab);

    void onTabReselected(NavigationTab tab);

    void onTabUnselected(NavigationTab tab);
}
