/*
 * Same shape as the single-entity bean, but data holds a list of MoreGameEntity.
 */
package demo.entitys;

import java.util.List;

public class JS2NativeLeadOutBean {

    String method = "";
    List<MoreGameEntity> data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public List<MoreGameEntity> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getData, and
     * null is stored as given.
     */
    public void setData(List<MoreGameEntity> data) {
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
