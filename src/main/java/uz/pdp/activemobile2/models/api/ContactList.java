/*
 * Wraps one List of ContactData. getList returns the stored reference itself, which is null after
 * the no-arg constructor until setList runs.
 */
package uz.pdp.activemobile2.models.api;

import java.util.List;

import uz.pdp.activemobile2.models.ContactData;

public class ContactList {

    private List<ContactData> list;

    public ContactList(List<ContactData> list) {
        this.list = list;
    }

    public ContactList() {
    }

    public List<ContactData> getList() {
        return list;
    }

    public void setList(List<ContactData> list) {
        this.list = list;
    }
}
