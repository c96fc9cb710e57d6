/*
 * Unwraps a news response; getList is null if "list" is missing and empty for an empty array.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.NewsData;

/**
 * Gson wrapper; the NewsData array is read from the JSON key "list".
 */
public class NewsDataList {

    private List<NewsData> list;

    public NewsDataList() {
    }

    public List<NewsData> getList() {
        return list;
    }
}
