/*
 * Wraps one List of TarifCategory, stored and returned as the same reference. It stays null when
 * only the no-arg constructor ran.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.TarifCategory;

public class TarifCategoryList {

    private List<TarifCategory> list;

    public TarifCategoryList(List<TarifCategory> list) {
        this.list = list;
    }

    public TarifCategoryList() {
    }

    public List<TarifCategory> getList() {
        return list;
    }

    public void setList(List<TarifCategory> list) {
        this.list = list;
    }
}
