/*
 * Delivers a token string to the caller once it is obtained.
 */
package demo.interfaces;

public interface GetAliTokenListener {
    void got(String token);
}
