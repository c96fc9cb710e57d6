/*
 * Callback contract for reacting when a TarifData item is clicked.
 */
package uz.pdp.activemobile2.interfaces;

import uz.pdp.activemobile2.models.TarifData;

public interface OnClickTarifItem {
    void onClickTarifItem(TarifData tarifData);
}
