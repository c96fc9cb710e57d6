/*
 * Wraps one List of UssdData. getList returns the stored reference, or null when the no-arg
 * constructor ran and nothing set it.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.UssdData;

public class UssdDataList {

    private List<UssdData> list;

    public UssdDataList(List<UssdData> list) {
        this.list = list;
    }

    public UssdDataList() {
    }

    public List<UssdData> getList() {
        return list;
    }

    public void setList(List<UssdData> list) {
        this.list = list;
    }
}
