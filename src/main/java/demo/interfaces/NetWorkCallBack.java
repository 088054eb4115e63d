/*
 * Two-way outcome callback; each getAdJson response calls exactly one of its methods.
 */
package demo.interfaces;

public interface NetWorkCallBack {
    void success();
    void fail();
}
