/*
 * One USSD command of an operator, filled by Gson or the constructor and read through getters;
 * getUssd gives the code string that RunUssd.call takes.
 */
package uz.pdp.activemobile2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads ussd from the JSON key ussdCode. All other fields use their own names as keys. The
 * name comes in base, Ru and Kr variants.
 */
public class UssdData {
    private Integer id;
    private String name;
    private String nameRu;
    private String nameKr;
    @SerializedName("ussdCode")
    private String ussd;
    private String order;
    /**
     * Integer, so a missing key leaves null rather than 0.
     */
    private Integer operator;

    public UssdData() {
    }

    /**
     * Arguments: id, the three names with Ru before Kr, the code, order and operator; the Strings
     * can be swapped without a compile error.
     */
    public UssdData(Integer id, String name, String nameRu, String nameKr, String ussd, String order, Integer operator) {
        this.id = id;
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
        this.ussd = ussd;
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

    public String getUssd() {
        return ussd;
    }

    public String getOrder() {
        return order;
    }

    public Integer getOperator() {
        return operator;
    }
}
