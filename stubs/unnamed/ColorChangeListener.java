// Stand-in for the colour-picker library's listener that hears each colour the user touches.
package unnamed;

public interface ColorChangeListener {
    void onColorChanged(int newColor);
}
