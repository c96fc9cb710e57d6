/*
 * Callback contract through which an implementer reports its current slider position.
 */
package uz.pdp.activemobile2.interfaces;

public interface OnChangeLang {
    int getSliderPosition();
}
