/*
 * Static hand-off of one pair between screens; both fields stay null until first set.
 */
package unnamed;

/** The saved pair that MySavedDataActivity shows, set when a row of the saved list is tapped. */
public class SavedData {
	public static String input;
	public static String output;
}
