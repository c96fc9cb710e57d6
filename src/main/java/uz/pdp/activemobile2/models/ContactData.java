/*
 * Plain data for one contact entry of an operator. It is filled by Gson from JSON or through the
 * all-arguments constructor, and it is read back only through getters.
 */
package uz.pdp.activemobile2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads name, nameRu and nameKr from the JSON keys description, descriptionRu and
 * descriptionKr and tel from ussdOrPhone, the same names as the contact table's columns. The
 * other fields use their own names as keys.
 */
public class ContactData {
    /**
     * Integer rather than int, so a missing JSON key leaves null, not 0; the same holds for
     * operator.
     */
    private Integer id;
    @SerializedName("description")
    private String name;
    @SerializedName("descriptionRu")
    private String nameRu;
    @SerializedName("descriptionKr")
    private String nameKr;
    /**
     * A phone number or a USSD code; "-" means there is nothing to dial.
     */
    @SerializedName("ussdOrPhone")
    private String tel;
    private String order;
    private Integer operator;

    /**
     * Gson builds the object with this constructor and then sets the fields directly; there are no
     * setters.
     */
    public ContactData() {
    }

    /**
     * Arguments come Ru before Kr, the reverse of NewsData's and StockData's constructors;
     * swapping them compiles silently since both are String.
     */
    public ContactData(Integer id, String name, String nameRu, String nameKr, String tel, String order, Integer operator) {
        this.id = id;
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
        this.tel = tel;
        this.order = order;
        this.operator = operator;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getNameKr() {
        return nameKr;
    }

    public String getTel() {
        return tel;
    }

    public String getOrder() {
        return order;
    }

    public Integer getOperator() {
        return operator;
    }
}
