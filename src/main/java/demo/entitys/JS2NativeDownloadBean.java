/*
 * Holds a method string and one MoreGameEntity payload in plain getters and setters, and toString
 * prints both.
 */
package demo.entitys;

public class JS2NativeDownloadBean {

    /**
     * Starts as "", so getMethod returns an empty string rather than null until set.
     */
    String method = "";
    MoreGameEntity data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public MoreGameEntity getData() {
        return data;
    }

    public void setData(MoreGameEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "JS2NativeLeadOutBean{" +
                "method='" + method + '\'' +
                ", data=" + data +
                '}';
    }
}
