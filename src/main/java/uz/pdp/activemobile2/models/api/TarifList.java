/*
 * Holds one List of TarifData as given, uncopied. getList returns null after the no-arg
 * constructor until setList is called.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.TarifData;

public class TarifList {
    private List<TarifData> list;

    public TarifList(List<TarifData> list) {
        this.list = list;
    }

    public TarifList() {
    }

    public List<TarifData> getList() {
        return list;
    }

    public void setList(List<TarifData> list) {
        this.list = list;
    }
}
