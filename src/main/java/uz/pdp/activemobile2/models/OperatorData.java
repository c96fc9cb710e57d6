/*
 * Mutable record parsed by Gson that holds a description in base, Ru and Kr variants, a name, and
 * several USSD-related strings. Three of these fields read JSON keys named by SerializedName
 * annotations rather than by their field names.
 */
package uz.pdp.activemobile2.models;

import com.google.gson.annotations.SerializedName;

public class OperatorData {
    private Integer id;
    private String description;
    private String descriptionRu;
    private String descriptionKr;
    private String name;
    /**
     * Gson fills balans from "balansUssd", smsQoldiq from "smsUssd" and daqiqaQoldiq from
     * "daqiqaUssd". networkUssd has no annotation and uses its own name as the key.
     */
    @SerializedName("balansUssd")
    private String balans;
    private String networkUssd;
    @SerializedName("smsUssd")
    private String smsQoldiq;
    @SerializedName("daqiqaUssd")
    private String daqiqaQoldiq;

    public OperatorData() {
    }

    public OperatorData(Integer id, String description, String descriptionRu, String descriptionKr, String name, String balans, String networkUssd, String smsQoldiq, String daqiqaQoldiq) {
        this.id = id;
        this.description = description;
        this.descriptionRu = descriptionRu;
        this.descriptionKr = descriptionKr;
        this.name = name;
        this.balans = balans;
        this.networkUssd = networkUssd;
        this.smsQoldiq = smsQoldiq;
        this.daqiqaQoldiq = daqiqaQoldiq;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSmsQoldiq() {
        return smsQoldiq;
    }

    public void setSmsQoldiq(String smsQoldiq) {
        this.smsQoldiq = smsQoldiq;
    }

    public String getDaqiqaQoldiq() {
        return daqiqaQoldiq;
    }

    public void setDaqiqaQoldiq(String daqiqaQoldiq) {
        this.daqiqaQoldiq = daqiqaQoldiq;
    }

    public String getNetworkUssd() {
        return networkUssd;
    }

    public void setNetworkUssd(String networkUssd) {
        this.networkUssd = networkUssd;
    }

    public String getDescriptionRu() {
        return descriptionRu;
    }

    public void setDescriptionRu(String descriptionRu) {
        this.descriptionRu = descriptionRu;
    }

    public String getDescriptionKr() {
        return descriptionKr;
    }

    public void setDescriptionKr(String descriptionKr) {
        this.descriptionKr = descriptionKr;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Falls back differently from the other models: "ru" gives descriptionRu, "en" gives
     * description, and anything else, including "uz" or "de", gives descriptionKr. A null lang
     * throws NullPointerException from the equals call.
     */
    public String getDescriptionByLang(String lang) {
        if (lang.equals("ru")) {
            return descriptionRu;
        } else if (lang.equals("en")) {
            return description;
        }
        return descriptionKr;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalans() {
        return balans;
    }

    public void setBalans(String balans) {
        this.balans = balans;
    }
}
