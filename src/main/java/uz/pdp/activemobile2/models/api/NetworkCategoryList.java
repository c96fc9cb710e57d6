/*
 * Wraps one List of ServiceData, the same element type ServiceCategoryList holds. The no-arg
 * constructor leaves it null, and getList returns the list uncopied.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.ServiceData;

public class NetworkCategoryList {
    private List<ServiceData> list;

    public NetworkCategoryList(List<ServiceData> list) {
        this.list = list;
    }

    public NetworkCategoryList() {
    }

    public List<ServiceData> getList() {
        return list;
    }

    public void setList(List<ServiceData> list) {
        this.list = list;
    }
}
