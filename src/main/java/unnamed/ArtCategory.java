/*
 * A single static category number shared by all art fragments; whichever built its grid last wins.
 */
package unnamed;

/**
 * The text-art category whose grid was built last. Each art fragment writes it when its view is made.
 */
public class ArtCategory {
    public static int current;
}
