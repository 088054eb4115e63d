/*
 * Outcome callbacks for a permission flow, with separate success, fail, skip and complete signals.
 */
package demo.interfaces;

public interface GetPermissionListener {
    void success();
    void fail();
    void skip();
    void complete();
}
