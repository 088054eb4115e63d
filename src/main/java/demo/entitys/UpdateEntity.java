/*
 * Body of the checkUpdate response. An update is acted on only when version_code exceeds the
 * installed version and apk_url is non-empty.
 */
package demo.entitys;

public class UpdateEntity extends BaseBean {

    int version_code;
    String apk_url;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
