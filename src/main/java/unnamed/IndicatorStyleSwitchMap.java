/*
 * Builds a table from IndicatorStyle ordinals to case numbers: Triangle gives 1, Underline gives
 * 2, and None keeps the array default of 0, matching neither case.
 */
package unnamed;

public class IndicatorStyleSwitchMap {

    // case numbers of the indicator styles, indexed by ordinal
    public static final int[] $SwitchMap$unnamed$IndicatorStyle = new int[IndicatorStyle.values().length];

    static {
        try {
            $SwitchMap$unnamed$IndicatorStyle[IndicatorStyle.Triangle.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$IndicatorStyle[IndicatorStyle.Underline.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
