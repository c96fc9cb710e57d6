/*
 * Callback contract with one argument-free trigger method, onDoTargetView.
 */
package uz.pdp.activemobile2.interfaces;

public interface OnTargetView {
    void onDoTargetView();
}
