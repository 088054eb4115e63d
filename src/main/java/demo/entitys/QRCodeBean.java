/*
 * Plain holder for a key, an invite code and a URL string; unlike the response beans, it does not
 * extend BaseBean.
 */
package demo.entitys;

public class QRCodeBean {

    String key;
    String invite_code;
    String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
