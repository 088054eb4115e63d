/*
 * Carries app and device details as a bean, such as ids, key, versions, status height, phone
 * model, user agent, oaid, imei, invite code and a banner flag. It adds these to the code and msg
 * fields that BaseBean supplies. Each field has one getter and one setter that read or store it
 * directly, with no checks or conversion.
 */
package demo.entitys;

public class SystemInfoResult extends BaseBean{

    /**
     * String fields start as null until a setter runs.
     */
    String app_id;
    String app_key;
    /**
     * As a boolean, it defaults to false, and its getter uses the is prefix rather than get.
     */
    boolean show_banner;
    String app_version;
    /**
     * Defaults to 0 when never set.
     */
    int status_height;
    String phone_id;
    String phone_model;
    String invite_code;
    String system_version;
    String ua;
    String oaid;
    String imei;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public boolean isShow_banner() {
        return show_banner;
    }

    public void setShow_banner(boolean show_banner) {
        this.show_banner = show_banner;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public int getStatus_height() {
        return status_height;
    }

    public void setStatus_height(int status_height) {
        this.status_height = status_height;
    }

    public String getPhone_id() {
        return phone_id;
    }

    public void setPhone_id(String phone_id) {
        this.phone_id = phone_id;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        // Prints the phone fields, the banner flag and BaseBean's code and msg, and leaves out
        // app_id, app_key, app_version and status_height. A null string prints as 'null' inside
        // quotes, and show_banner prints quoted as 'true' or 'false'.
        return "SystemInfoResult{" +
                "phone_id='" + phone_id + '\'' +
                ", phone_model='" + phone_model + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", system_version='" + system_version + '\'' +
                ", ua='" + ua + '\'' +
                ", oaid='" + oaid + '\'' +
                ", imei='" + imei + '\'' +
                ", show_banner='" + show_banner + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
