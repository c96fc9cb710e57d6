/*
 * Unwraps a promotion response; getList gives null when "list" is absent and an empty list for [].
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.StockData;

/**
 * Gson wrapper; the StockData array is read from the JSON key "list".
 */
public class StockDataList {

    private List<StockData> list;

    public StockDataList() {
    }

    public List<StockData> getList() {
        return list;
    }
}
