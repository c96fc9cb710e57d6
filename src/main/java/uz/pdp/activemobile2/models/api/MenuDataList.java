/*
 * Response wrapper only; getList returns null when the JSON has no "list" key.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

/**
 * Gson wrapper; the MenuItem array is read from the JSON key "list".
 */
public class MenuDataList {

    private List<MenuItem> list;

    public MenuDataList() {
    }

    public List<MenuItem> getList() {
        return list;
    }
}
