/*
 * Holds one news item in three languages, filled by Gson from the server's list or through the
 * constructor. getNameByLang and getDescByLang turn a language code, such as the one
 * SharePreference.getLang returns, into the matching text. url and image come only in base and Ru
 * variants.
 */
package uz.pdp.activemobile2.models;

import com.google.gson.annotations.SerializedName;

/**
 * A news item. The constructor takes the Kr variants before the Ru ones, as the news table is
 * read. company holds the operator's name, for example "UCELL".
 */
public class NewsData {
    /**
     * Integer, so null when the key is absent.
     */
    private Integer id;
    private String name;
    private String nameKr;
    private String nameRu;
    private String description;
    private String descriptionKr;
    private String descriptionRu;
    private String company;
    /**
     * The JSON key is "date", the same as the column it is stored in.
     */
    @SerializedName("date")
    private String time;
    /**
     * There is no Kr variant of url or image.
     */
    private String url;
    private String urlRu;
    private String image;
    private String imageRu;

    /**
     * Used by Gson, which sets the fields directly afterwards.
     */
    public NewsData() {
    }

    /**
     * Order: name, nameKr, nameRu, then the three descriptions the same way. All of them are
     * Strings, so a swap compiles and shows the wrong language.
     */
    public NewsData(Integer id, String name, String nameKr, String nameRu, String description, String descriptionKr, String descriptionRu, String company, String time, String url, String urlRu, String image, String imageRu) {
        this.id = id;
        this.name = name;
        this.nameKr = nameKr;
        this.nameRu = nameRu;
        this.description = description;
        this.descriptionKr = descriptionKr;
        this.descriptionRu = descriptionRu;
        this.company = company;
        this.time = time;
        this.url = url;
        this.urlRu = urlRu;
        this.image = image;
        this.imageRu = imageRu;
    }

    /**
     * Maps "en" to name, "ru" to nameRu and "uz" to nameKr. Any other code falls back to name.
     */
    public String getNameByLang(String lang) {
        // A null lang throws NullPointerException from the switch; getLang never returns null. The
        // chosen variant is returned even when it is null, with no fallback to name. Example: "ru"
        // gives nameRu, while "de" reaches the line below and gives name.
        switch (lang) {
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
     * Maps "en" to description, "ru" to descriptionRu and "uz" to descriptionKr. Any other code
     * falls back to description.
     */
    public String getDescByLang(String lang) {
        // Same rules as getNameByLang: a null lang throws, and a null variant is returned as is.
        switch (lang) {
            case "en":
                return description;
            case "ru":
                return descriptionRu;
            case "uz":
                return descriptionKr;
        }
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameKr() {
        return nameKr;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionKr() {
        return descriptionKr;
    }

    public String getDescriptionRu() {
        return descriptionRu;
    }

    public String getCompany() {
        return company;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlRu() {
        return urlRu;
    }

    public String getImage() {
        return image;
    }

    public String getImageRu() {
        return imageRu;
    }
}
