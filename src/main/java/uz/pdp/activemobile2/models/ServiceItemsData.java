/*
 * Wraps a list of ServicePagerData items in a single field named data.
 */
package uz.pdp.activemobile2.models;

import java.util.ArrayList;

public class ServiceItemsData {
    private ArrayList<ServicePagerData> data;

    public ServiceItemsData() {
    }

    public ServiceItemsData(ArrayList<ServicePagerData> data) {
        this.data = data;
    }

    /**
     * Hands back the stored list reference, not a copy.
     */
    public ArrayList<ServicePagerData> getData() {
        return data;
    }

    public void setData(ArrayList<ServicePagerData> data) {
        this.data = data;
    }
}
