/*
 * Gson target for one promoted app: its package, date and URL, plus English, Portuguese and
 * Spanish texts for the name, image URL, description, title and three button labels. Each
 * localized field is bound by @SerializedName to a JSON key shaped base-language, such as
 * title-pt, because hyphens cannot appear in Java field names.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.model;

import com.google.gson.annotations.SerializedName;

public class PromotionItem {
    /**
     * The JSON key is package, a Java keyword, so the field has to take another name.
     */
    @SerializedName("package")
    public String packageName;
    public String date;
    public String url;
    @SerializedName("appName-en")
    public String appNameEn;
    @SerializedName("appName-pt")
    public String appNamePt;
    @SerializedName("appName-es")
    public String appNameEs;

    @SerializedName("appImageUrl-en")
    public String appImageUrlEn;
    @SerializedName("appImageUrl-pt")
    public String appImageUrlPt;
    @SerializedName("appImageUrl-es")
    public String appImageUrlEs;

    @SerializedName("appDescription-en")
    public String appDescriptionEn;
    @SerializedName("appDescription-pt")
    public String appDescriptionPt;
    @SerializedName("appDescription-es")
    public String appDescriptionEs;

    @SerializedName("title-en")
    public String titleEn;
    @SerializedName("title-pt")
    public String titlePt;
    @SerializedName("title-es")
    public String titleEs;

    @SerializedName("buttonLabel-en")
    public String buttonLabelEn;
    @SerializedName("buttonLabel-pt")
    public String buttonLabelPt;
    @SerializedName("buttonLabel-es")
    public String buttonLabelEs;
    @SerializedName("buttonNegativeLabel-en")
    public String buttonNegativeLabelEn;
    @SerializedName("buttonNegativeLabel-pt")
    public String buttonNegativeLabelPt;
    @SerializedName("buttonNegativeLabel-es")
    public String buttonNegativeLabelEs;
    @SerializedName("buttonOpenLabel-en")
    public String buttonOpenLabelEn;
    @SerializedName("buttonOpenLabel-pt")
    public String buttonOpenLabelPt;
    @SerializedName("buttonOpenLabel-es")
    public String buttonOpenLabelEs;

    /**
     * Like date and url, this carries no annotation, so Gson maps it from the JSON key of the same
     * name.
     */
    public String whenInstalledAction;
}
