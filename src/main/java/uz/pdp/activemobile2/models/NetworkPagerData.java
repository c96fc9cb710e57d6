/*
 * Mutable record whose text fields each come in a base, Ru and Kr variant, which Gson fills from
 * the JSON keys given by the SerializedName annotations. The ByLang getters pick one variant from
 * a language code: "uz" selects the Kr field, "ru" the Ru field, and "en" or any other code the
 * base field. Instances can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor, reached through CREATOR, must move the strings in the same order.
 */
package uz.pdp.activemobile2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NetworkPagerData implements Parcelable {
    /**
     * Gson reads this field from the JSON key "name", so renaming the Java field does not affect
     * parsing, but editing the annotation changes which key is read; the same holds for each
     * annotated field below.
     */
    @SerializedName("name")
    private String nomi;
    @SerializedName("nameRu")
    private String nomiRu;
    @SerializedName("nameKr")
    private String nomiKr;
    @SerializedName("hajmi")
    private String mb;
    @SerializedName("hajmiRu")
    private String mbRu;
    @SerializedName("hajmiKr")
    private String mbKr;
    @SerializedName("price")
    private String narxi;
    @SerializedName("priceRu")
    private String narxiRu;
    @SerializedName("priceKr")
    private String narxiKr;
    @SerializedName("muddat")
    private String muddati;
    @SerializedName("muddatRu")
    private String muddatiRu;
    @SerializedName("muddatKr")
    private String muddatiKr;
    @SerializedName("ussdCode")
    private String ussd;
    /**
     * Fields without an annotation are matched by Gson to JSON keys equal to their own names.
     */
    private String order;
    private String description;
    private String descriptionRu;
    private String descriptionKr;
    /**
     * These are boxed Integers, so when the JSON lacks these keys they stay null rather than 0.
     */
    private Integer id;
    private Integer operator;
    private Integer category;

    public NetworkPagerData() {
    }

    /**
     * Arguments do not follow the field order: id comes first, and operator and category come
     * last, so positional calls must match this parameter list exactly.
     */
    public NetworkPagerData(Integer id, String nomi, String nomiRu, String nomiKr, String mb, String mbRu, String mbKr, String narxi, String narxiRu, String narxiKr, String muddati, String muddatiRu, String muddatiKr, String ussd, String order, String description, String descriptionRu, String descriptionKr, Integer operator, Integer category) {
        this.id = id;
        this.nomi = nomi;
        this.nomiRu = nomiRu;
        this.nomiKr = nomiKr;
        this.mb = mb;
        this.mbRu = mbRu;
        this.mbKr = mbKr;
        this.narxi = narxi;
        this.narxiRu = narxiRu;
        this.narxiKr = narxiKr;
        this.muddati = muddati;
        this.muddatiRu = muddatiRu;
        this.muddatiKr = muddatiKr;
        this.ussd = ussd;
        this.order = order;
        this.description = description;
        this.descriptionRu = descriptionRu;
        this.descriptionKr = descriptionKr;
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
     * Rebuilds an instance by reading strings in exactly the order writeToParcel wrote them.
     * Swapping two reads, for example nomiRu and nomiKr, would silently put each value into the
     * other field.
     */
    protected NetworkPagerData(Parcel in) {
        nomi = in.readString();
        nomiRu = in.readString();
        nomiKr = in.readString();
        mb = in.readString();
        mbRu = in.readString();
        mbKr = in.readString();
        narxi = in.readString();
        narxiRu = in.readString();
        narxiKr = in.readString();
        muddati = in.readString();
        muddatiRu = in.readString();
        muddatiKr = in.readString();
        ussd = in.readString();
        order = in.readString();
        description = in.readString();
        descriptionRu = in.readString();
        descriptionKr = in.readString();
    }

    /**
     * Chooses the name by language code: "uz" gives nomiKr, "ru" gives nomiRu, and "en" or any
     * unmatched code such as "de" gives nomi. A null lang throws NullPointerException, because a
     * switch on a String dereferences it. The four getters below use the same mapping for their
     * own field triples.
     */
    public String getNomiByLang(String lang){
        switch (lang){
            case "uz":
                return nomiKr;

            case "en":
                return nomi;

            case "ru":
                return nomiRu;
        }
        return nomi;
    }

    /**
     * "uz" returns mbKr, "ru" returns mbRu, and every other code returns mb.
     */
    public String getMbByLang(String lang){
        switch (lang){
            case "uz":
                return mbKr;

            case "en":
                return mb;

            case "ru":
                return mbRu;
        }
        return mb;
    }

    /**
     * "uz" returns narxiKr, "ru" returns narxiRu, and every other code returns narxi.
     */
    public String getNarxiByLang(String lang){
        switch (lang){
            case "uz":
                return narxiKr;

            case "en":
                return narxi;

            case "ru":
                return narxiRu;
        }
        return narxi;
    }
    /**
     * "uz" returns muddatiKr, "ru" returns muddatiRu, and every other code returns muddati.
     */
    public String getMuddatiByLang(String lang){
        switch (lang){
            case "uz":
                return muddatiKr;

            case "en":
                return muddati;

            case "ru":
                return muddatiRu;
        }
        return muddati;
    }

    /**
     * "uz" returns descriptionKr, "ru" returns descriptionRu, and every other code returns
     * description.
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getMbRu() {
        return mbRu;
    }

    public void setMbRu(String mbRu) {
        this.mbRu = mbRu;
    }

    public String getMbKr() {
        return mbKr;
    }

    public void setMbKr(String mbKr) {
        this.mbKr = mbKr;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getNomiRu() {
        return nomiRu;
    }

    public void setNomiRu(String nomiRu) {
        this.nomiRu = nomiRu;
    }

    public String getNomiKr() {
        return nomiKr;
    }

    public void setNomiKr(String nomiKr) {
        this.nomiKr = nomiKr;
    }

    public String getNarxiRu() {
        return narxiRu;
    }

    public void setNarxiRu(String narxiRu) {
        this.narxiRu = narxiRu;
    }

    public String getNarxiKr() {
        return narxiKr;
    }

    public void setNarxiKr(String narxiKr) {
        this.narxiKr = narxiKr;
    }

    public String getMuddatiRu() {
        return muddatiRu;
    }

    public void setMuddatiRu(String muddatiRu) {
        this.muddatiRu = muddatiRu;
    }

    public String getMuddatiKr() {
        return muddatiKr;
    }

    public void setMuddatiKr(String muddatiKr) {
        this.muddatiKr = muddatiKr;
    }

    public String getNomi() {
        return nomi;
    }

    public void setNomi(String nomi) {
        this.nomi = nomi;
    }

    public String getMb() {
        return mb;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public String getNarxi() {
        return narxi;
    }

    public void setNarxi(String narxi) {
        this.narxi = narxi;
    }

    public String getMuddati() {
        return muddati;
    }

    public void setMuddati(String muddati) {
        this.muddati = muddati;
    }

    public String getUssd() {
        return ussd;
    }

    public void setUssd(String ussd) {
        this.ussd = ussd;
    }

    /**
     * Android calls this factory to recreate single instances and typed arrays when reading from a
     * Parcel. It delegates to the protected Parcel constructor.
     */
    public static final Creator<NetworkPagerData> CREATOR = new Creator<NetworkPagerData>() {
        @Override
        public NetworkPagerData createFromParcel(Parcel in) {
            return new NetworkPagerData(in);
        }

        @Override
        public NetworkPagerData[] newArray(int size) {
            return new NetworkPagerData[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 17 string fields in a fixed sequence that the Parcel constructor reads back one for
     * one. Adding a field means inserting it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nomi);
        dest.writeString(nomiRu);
        dest.writeString(nomiKr);
        dest.writeString(mb);
        dest.writeString(mbRu);
        dest.writeString(mbKr);
        dest.writeString(narxi);
        dest.writeString(narxiRu);
        dest.writeString(narxiKr);
        dest.writeString(muddati);
        dest.writeString(muddatiRu);
        dest.writeString(muddatiKr);
        dest.writeString(ussd);
        dest.writeString(order);
        dest.writeString(description);
        dest.writeString(descriptionRu);
        dest.writeString(descriptionKr);
    }
}
