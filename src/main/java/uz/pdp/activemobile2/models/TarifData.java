/*
 * Holds one TarifData record: names, descriptions and batafsil texts, each in a plain, Ru and Kr
 * variant, plus an ussd string, an order string and several Integer values. Each ByLang method
 * uses a language code to pick one of three parallel fields. Instances come from the full
 * constructor, or from the empty one followed by setters or reflective filling. Nothing here
 * validates or copies the values.
 */
package uz.pdp.activemobile2.models;

import com.google.gson.annotations.SerializedName;

public class TarifData {

    /**
     * Every numeric field is a boxed Integer, so it is null when never set, and unboxing that null
     * into an int throws NullPointerException.
     */
    private Integer id;
    /**
     * The JSON key for this field is "image", not the field name img.
     */
    @SerializedName("image")
    private String img;
    private String name;
    private String nameRu;
    private String nameKr;
    private String description;
    private String descriptionRu;
    private String descriptionKr;
    private String batafsil;
    private String batafsilRu;
    private String batafsilKr;
    /**
     * Read from and written to the "ussdCode" key rather than "ussd".
     */
    @SerializedName("ussdCode")
    private String ussd;
    /**
     * order is a number in a String; the sorts parse it.
     */
    private String order;
    /**
     * Stored as given, with no range check; compare them with equals, because two Integer objects
     * holding 200 need not be == to each other.
     */
    private Integer operator;
    private Integer category;

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    /**
     * Maps "en" to description, "ru" to descriptionRu and "uz" to descriptionKr; any other code,
     * such as "de", falls through to description. A matched code returns its field even when that
     * field is null. A null lang throws NullPointerException, since a String switch calls
     * hashCode.
     */
    public String getDescByLang(String lang){
        switch (lang){
            case "en":
                return description;
            case "ru":
                return descriptionRu;
            case "uz":
                return descriptionKr;
        }
        return description;
    }

    /**
     * Uses the same mapping over name, nameRu and nameKr: "ru" gives nameRu, "fr" gives name, and
     * a null lang throws.
     */
    public String getNameByLang(String lang){
        switch (lang){
            case "en":
                return name;
            case "ru":
                return nameRu;
            case "uz":
                return nameKr;
        }
        return name;
    }

    /**
     * Uses the same mapping and fallback over batafsil, batafsilRu and batafsilKr.
     */
    public String getBatafsilByLang(String lang){
        switch (lang){
            case "en":
                return batafsil;
            case "ru":
                return batafsilRu;
            case "uz":
                return batafsilKr;
        }
        return batafsil;
    }

    public String getBatafsil() {
        return batafsil;
    }

    public void setBatafsil(String batafsil) {
        this.batafsil = batafsil;
    }

    public String getBatafsilRu() {
        return batafsilRu;
    }

    public void setBatafsilRu(String batafsilRu) {
        this.batafsilRu = batafsilRu;
    }

    public String getBatafsilKr() {
        return batafsilKr;
    }

    public void setBatafsilKr(String batafsilKr) {
        this.batafsilKr = batafsilKr;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public String getNameKr() {
        return nameKr;
    }

    public void setNameKr(String nameKr) {
        this.nameKr = nameKr;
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

    public String getUssd() {
        return ussd;
    }

    public void setUssd(String ussd) {
        this.ussd = ussd;
    }

    /**
     * Declared below the accessors but filled the same way as the other fields, and null until
     * set.
     */
    private Integer price;
    private Integer minut;
    private Integer sms;
    private Integer network;

    /**
     * Many arguments share the String type, so swapping two of them still compiles and silently
     * stores each value under the wrong field.
     */
    public TarifData(Integer id, String img, String name, String nameRu, String nameKr, String description, String descriptionRu, String descriptionKr, String batafsil, String batafsilRu, String batafsilKr, String ussd, String order, Integer operator, Integer category, Integer price, Integer minut, Integer sms, Integer network) {
        this.id = id;
        this.img = img;
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
        this.description = description;
        this.descriptionRu = descriptionRu;
        this.descriptionKr = descriptionKr;
        this.batafsil = batafsil;
        this.batafsilRu = batafsilRu;
        this.batafsilKr = batafsilKr;
        this.ussd = ussd;
        this.order = order;
        this.operator = operator;
        this.category = category;
        this.price = price;
        this.minut = minut;
        this.sms = sms;
        this.network = network;
    }

    /**
     * Leaves every field null until setters or reflection fill them.
     */
    public TarifData() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getMinut() {
        return minut;
    }

    public void setMinut(Integer minut) {
        this.minut = minut;
    }

    public Integer getSms() {
        return sms;
    }

    public void setSms(Integer sms) {
        this.sms = sms;
    }

    public Integer getNetwork() {
        return network;
    }

    public void setNetwork(Integer network) {
        this.network = network;
    }
}
