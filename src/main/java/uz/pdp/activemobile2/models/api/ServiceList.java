/*
 * Holds one List of ServicePagerData. getList returns the stored reference, or null when only the
 * no-arg constructor ran.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.ServicePagerData;

public class ServiceList {
    private List<ServicePagerData> list;

    public ServiceList(List<ServicePagerData> list) {
        this.list = list;
    }

    public ServiceList() {
    }

    public List<ServicePagerData> getList() {
        return list;
    }

    public void setList(List<ServicePagerData> list) {
        this.list = list;
    }
}
