/*
 * Gson model of one entry in the server's change list. Its three values say which local row is
 * inserted, updated or deleted, and tableId is null when the key is absent.
 */
package uz.pdp.activemobile2.models;

/**
 * One server-side change: type is "insert", "update" or "delete", tableName names the changed
 * table (for example "news" or "aksiya") and tableId is the id of the changed row.
 */
public class Notification {
    private String type;
    private String tableName;
    private Integer tableId;

    public Notification() {
    }

    public String getType() {
        return type;
    }

    public String getTableName() {
        return tableName;
    }

    public Integer getTableId() {
        return tableId;
    }
}
