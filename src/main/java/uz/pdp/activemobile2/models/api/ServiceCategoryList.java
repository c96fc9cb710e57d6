/*
 * Wraps one List of ServiceData without copying it. After the no-arg constructor the field stays
 * null until setList or reflective filling sets it.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.ServiceData;

public class ServiceCategoryList {

    private List<ServiceData> list;

    public ServiceCategoryList(List<ServiceData> list) {
        this.list = list;
    }

    public ServiceCategoryList() {
    }

    public List<ServiceData> getList() {
        return list;
    }

    public void setList(List<ServiceData> list) {
        this.list = list;
    }
}
