/*
 * Reports whether the user accepted or declined a permission notice.
 */
package demo.interfaces;

public interface PermissionNoticeBack {
    void agree();
    void refuse();
}
