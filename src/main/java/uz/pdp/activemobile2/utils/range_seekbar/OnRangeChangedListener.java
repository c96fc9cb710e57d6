/*
 * Callback contract for RangeSeekBar; all three methods must be implemented, because none has a
 * default.
 */
package uz.pdp.activemobile2.utils.range_seekbar;

/**
 * Told when a thumb of a RangeSeekBar is pressed, dragged and released. isLeft tells which thumb.
 */
public interface OnRangeChangedListener {

    /**
     * RangeSeekBar calls this only from its drag handling, always with isFromUser true;
     * setProgress reports nothing.
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
