/*
 * Plain holder for a token and a uid string with no validation; both fields stay null until set.
 */
package demo.entitys;

public class JS2NativeUserInfoBean {

    String token;
    String uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
