/*
 * Common response fields inherited by several beans; callBackWxLogin sets code to 1 or 0, sets a
 * message, and sets Constants.WX_LOGIN_KEY before serializing.
 */
package demo.entitys;

public class BaseBean {

    int code;
    String msg;
    String key;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
