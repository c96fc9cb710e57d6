/*
 * Mutable holder pairing a company string with two int image values and a text in base, Ru and Kr
 * variants. It has no no-argument constructor, so every instance comes from the six-argument one,
 * and it offers no selector by language.
 */
package uz.pdp.activemobile2.models;

public class SliderData {
    private String company;
    private int img;
    private String text;
    private String textRu;
    private String textKr;

    public SliderData(String company, int img, String text, String textRu, String textKr, int secondImg) {
        this.company = company;
        this.img = img;
        this.text = text;
        this.textRu = textRu;
        this.textKr = textKr;
        this.secondImg = secondImg;
    }

    public String getTextRu() {
        return textRu;
    }

    public void setTextRu(String textRu) {
        this.textRu = textRu;
    }

    public String getTextKr() {
        return textKr;
    }

    public void setTextKr(String textKr) {
        this.textKr = textKr;
    }

    /**
     * Declaring the field after the constructor changes nothing in Java; the constructor's
     * assignment still sets it.
     */
    private int secondImg;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSecondImg() {
        return secondImg;
    }

    public void setSecondImg(int secondImg) {
        this.secondImg = secondImg;
    }
}
