/*
 * Wraps a list of NetworkPagerData items in a single field named data.
 */
package uz.pdp.activemobile2.models;

import java.util.ArrayList;

public class NetworkItemsData {
    private ArrayList<NetworkPagerData> data;

    public NetworkItemsData() {
    }

    public NetworkItemsData(ArrayList<NetworkPagerData> data) {
        this.data = data;
    }

    /**
     * Returns the stored list reference rather than a copy, so a caller's changes to it show up
     * here.
     */
    public ArrayList<NetworkPagerData> getData() {
        return data;
    }

    public void setData(ArrayList<NetworkPagerData> data) {
        this.data = data;
    }
}
