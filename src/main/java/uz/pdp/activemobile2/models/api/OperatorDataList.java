/*
 * Holds one List of OperatorData. getList returns exactly the list given to the constructor or to
 * setList, or null if neither ran.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.OperatorData;

public class OperatorDataList {
    private List<OperatorData> list;

    public OperatorDataList(List<OperatorData> list) {
        this.list = list;
    }

    public OperatorDataList() {
    }

    public List<OperatorData> getList() {
        return list;
    }

    public void setList(List<OperatorData> list) {
        this.list = list;
    }
}
