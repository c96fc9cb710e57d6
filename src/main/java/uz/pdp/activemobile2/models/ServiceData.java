/*
 * Mutable record carrying a name and an info text, each in base, Ru and Kr variants, plus id,
 * order and operator fields. Only the info text has a language selector; names are read through
 * the plain getters. The fields carry no SerializedName annotations, so a Gson parse would match
 * JSON keys to the field names.
 */
package uz.pdp.activemobile2.models;

public class ServiceData {
    private Integer id;
    private String name;
    private String nameRu;
    private String nameKr;
    private String info;
    private String infoRu;
    private String infoKr;
    private String order;
    private Integer operator;

    public ServiceData() {
    }

    /**
     * Parameters follow the field order: id, the three names, the three info texts, order, then
     * operator.
     */
    public ServiceData(Integer id, String name, String nameRu, String nameKr, String info, String infoRu, String infoKr, String order, Integer operator) {
        this.id = id;
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
        this.info = info;
        this.infoRu = infoRu;
        this.infoKr = infoKr;
        this.order = order;
        this.operator = operator;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns infoKr for "uz", infoRu for "ru", and info for "en" or any other code such as "de".
     * A null lang makes the String switch throw NullPointerException.
     */
    public String getInfoByLang(String lang) {
        switch (lang) {
            case "uz":
                return infoKr;

            case "ru":
                return infoRu;

            case "en":
                return info;
        }

        return info;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfoRu() {
        return infoRu;
    }

    public void setInfoRu(String infoRu) {
        this.infoRu = infoRu;
    }

    public String getInfoKr() {
        return infoKr;
    }

    public void setInfoKr(String infoKr) {
        this.infoKr = infoKr;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
