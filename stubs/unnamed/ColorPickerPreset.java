// Stand-in for the colour-picker library's preset holder (its wheel styles); only FLOWER is used.
package unnamed;

public class ColorPickerPreset {
    public enum Style {
        FLOWER
    }
}
