/*
 * Holds an id, a botUrl, an email, and info and oferta texts, each text in a plain, Ru and Kr
 * variant, all kept exactly as passed.
 */
package uz.pdp.activemobile2.models.api;

public class MenuItem {
    private Integer id;
    private String botUrl;
    private String email;
    private String info;
    private String infoRu;
    private String infoKr;
    /**
     * The three oferta fields have getters but no setters, so apart from reflective filling only
     * the nine-argument constructor sets them. After the no-arg constructor they stay null.
     */
    private String oferta;
    private String ofertaRu;
    private String ofertaKr;

    /**
     * Seven of the nine arguments are Strings, so swapping two of them compiles and stores each
     * value under the wrong field.
     */
    public MenuItem(Integer id, String botUrl, String email, String info, String infoRu, String infoKr, String oferta, String ofertaRu, String ofertaKr) {
        this.id = id;
        this.botUrl = botUrl;
        this.email = email;
        this.info = info;
        this.infoRu = infoRu;
        this.infoKr = infoKr;
        this.oferta = oferta;
        this.ofertaRu = ofertaRu;
        this.ofertaKr = ofertaKr;
    }

    public MenuItem() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBotUrl() {
        return botUrl;
    }

    public void setBotUrl(String botUrl) {
        this.botUrl = botUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getOferta() {
        return oferta;
    }

    public String getOfertaRu() {
        return ofertaRu;
    }

    public String getOfertaKr() {
        return ofertaKr;
    }
}
