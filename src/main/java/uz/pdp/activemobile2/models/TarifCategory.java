/*
 * Gson model of a tariff category whose JSON keys equal the field names; it can also be built
 * through the constructor and is read through getters only.
 */
package uz.pdp.activemobile2.models;

/**
 * A tariff category of one operator. The name comes in base, Ru and Kr variants.
 */
public class TarifCategory {
    private Integer id;
    private String name;
    private String nameRu;
    private String nameKr;
    private String order;
    /**
     * Integer, so null rather than 0 when the key is missing; id behaves the same.
     */
    private Integer operator;

    public TarifCategory() {
    }

    /**
     * Arguments run Ru before Kr, as in ContactData and UssdData, not as in NewsData.
     */
    public TarifCategory(Integer id, String name, String nameRu, String nameKr, String order, Integer operator) {
        this.id = id;
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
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

    public String getOrder() {
        return order;
    }

    public Integer getOperator() {
        return operator;
    }
}
