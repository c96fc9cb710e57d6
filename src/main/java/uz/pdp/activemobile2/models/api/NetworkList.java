/*
 * Holds one List of NetworkPagerData, passed in or set later. After the no-arg constructor it is
 * null, and getList returns the same reference.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.NetworkPagerData;

public class NetworkList {
    private List<NetworkPagerData> list;

    public NetworkList() {
    }

    public NetworkList(List<NetworkPagerData> list) {
        this.list = list;
    }

    public List<NetworkPagerData> getList() {
        return list;
    }

    public void setList(List<NetworkPagerData> list) {
        this.list = list;
    }
}
