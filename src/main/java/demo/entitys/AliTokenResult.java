/*
 * Response bean that adds a token string to BaseBean's code, msg and key.
 */
package demo.entitys;

public class AliTokenResult extends BaseBean {

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
