/*
 * Message shape with a method name, a key and an untyped data field. Because data is an Object,
 * its structure varies and callers must cast or re-parse it.
 */
package demo.entitys;

public class JS2NativeBean {

    String method;
    String key;
    Object data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
