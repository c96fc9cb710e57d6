/*
 * Plain value holder; progress is package-private, so only classes in this package write it.
 */
package uz.pdp.activemobile2.utils.range_seekbar;

/**
 * One thumb of a RangeSeekBar; its progress is a value between the bar's min and max.
 */
public class SeekBar {

    float progress;

    public float getProgress() {
        return progress;
    }
}
