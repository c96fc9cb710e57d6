/*
 * Plain mutable holder for three URL strings, a base value and its Ru and Kr variants. It has no
 * lookup by language, so callers pick the variant themselves through the getters.
 */
package uz.pdp.activemobile2.models;

public class MenuData {
    private String url;
    private String urlRu;
    private String urlKr;

    public MenuData() {
    }

    public MenuData(String url, String urlRu, String urlKr) {
        this.url = url;
        this.urlRu = urlRu;
        this.urlKr = urlKr;
    }

    public String getUrlRu() {
        return urlRu;
    }

    public void setUrlRu(String urlRu) {
        this.urlRu = urlRu;
    }

    public String getUrlKr() {
        return urlKr;
    }

    public void setUrlKr(String urlKr) {
        this.urlKr = urlKr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
