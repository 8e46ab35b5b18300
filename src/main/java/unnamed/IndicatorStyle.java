/*
 * Lists three indicator styles; each carries an int code that equals its ordinal (0, 1, 2).
 */
package unnamed;

public enum IndicatorStyle {
    None(0), Triangle(1), Underline(2);

    public final int value;
    IndicatorStyle(int value) {
        this.value = value;
    }
}
