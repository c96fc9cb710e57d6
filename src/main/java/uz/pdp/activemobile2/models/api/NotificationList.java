/*
 * Unwraps the change list the server returns; getList gives null when the "list" key is absent.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.Notification;

/**
 * Gson wrapper; the Notification array is read from the JSON key "list".
 */
public class NotificationList {

    private List<Notification> list;

    public NotificationList() {
    }

    public List<Notification> getList() {
        return list;
    }
}
