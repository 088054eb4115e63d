/*
 * One entry of the list stored in Constants.moreGameEntities: logo, display name, description,
 * package name and APK link, all plain strings.
 */
package demo.entitys;

public class MoreGameEntity {

    String logo;
    String product_show_name;
    String description;
    String package_name;
    String apk_link;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProduct_show_name() {
        return product_show_name;
    }

    public void setProduct_show_name(String product_show_name) {
        this.product_show_name = product_show_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A package name in the form AppUtil.checkAppExist and openApp accept; for an absent app they
     * return false or do nothing.
     */
    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApk_link() {
        return apk_link;
    }

    public void setApk_link(String apk_link) {
        this.apk_link = apk_link;
    }
}
