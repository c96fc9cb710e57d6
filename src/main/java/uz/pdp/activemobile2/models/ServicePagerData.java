/*
 * Mutable record with a description and a name in base, Ru and Kr variants, a USSD string that
 * Gson reads from the key "ussdCode", an order string, and three Integer fields. getDescByLang and
 * getNameByLang pick a variant from a language code. As a Parcelable, it relies on writeToParcel
 * and the Parcel constructor, reached through CREATOR, to move its eight string fields in one
 * shared order.
 */
package uz.pdp.activemobile2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServicePagerData implements Parcelable {
    private String description;
    private String descriptionRu;
    private String descriptionKr;
    private String name;
    private String nameRu;
    private String nameKr;
    @SerializedName("ussdCode")
    private String ussd;
    private String order;
    private Integer id;
    private Integer operator;
    private Integer category;

    public ServicePagerData() {
    }

    /**
     * Maps "uz" to descriptionKr, "ru" to descriptionRu, and "en" or any unknown code to
     * description. A null lang throws NullPointerException from the String switch.
     */
    public String getDescByLang(String lang){
        switch (lang){
            case "uz":
                return descriptionKr;

            case "en":
                return description;

            case "ru":
                return descriptionRu;
        }
        return description;
    }
    /**
     * Maps "uz" to nameKr, "ru" to nameRu, and "en" or any unknown code such as "fr" to name. A
     * null lang throws NullPointerException.
     */
    public String getNameByLang(String lang){

        switch (lang){
            case "uz":
                return nameKr;

            case "en":
                return name;

            case "ru":
                return nameRu;
        }
        return name;
    }

    /**
     * Unlike the field declarations, id comes first here and ussd comes before order, so callers
     * passing arguments by position must follow this list.
     */
    public ServicePagerData(Integer id,String description, String descriptionRu, String descriptionKr, String name, String nameRu, String nameKr, String ussd, String order, Integer operator, Integer category) {
        this.id = id;
        this.description = description;
        this.descriptionRu = descriptionRu;
        this.descriptionKr = descriptionKr;
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
        this.ussd = ussd;
        this.order = order;
        this.operator = operator;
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

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    /**
     * Reads the strings in the order writeToParcel writes them: the three descriptions, the three
     * names, ussd, then order. A change to one sequence must be mirrored in the other, or values
     * land in the wrong fields.
     */
    protected ServicePagerData(Parcel in) {
        description = in.readString();
        descriptionRu = in.readString();
        descriptionKr = in.readString();
        name = in.readString();
        nameRu = in.readString();
        nameKr = in.readString();
        ussd = in.readString();
        order = in.readString();
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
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

    public String getDescription() {
        return description;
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

    public String getUssd() {
        return ussd;
    }

    public void setUssd(String ussd) {
        this.ussd = ussd;
    }

    /**
     * Android uses this factory to recreate instances and arrays from a Parcel. It delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<ServicePagerData> CREATOR = new Creator<ServicePagerData>() {
        @Override
        public ServicePagerData createFromParcel(Parcel in) {
            return new ServicePagerData(in);
        }

        @Override
        public ServicePagerData[] newArray(int size) {
            return new ServicePagerData[size];
        }
    };

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings in the sequence that the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(descriptionRu);
        dest.writeString(descriptionKr);
        dest.writeString(name);
        dest.writeString(nameRu);
        dest.writeString(nameKr);
        dest.writeString(ussd);
        dest.writeString(order);
    }
}
