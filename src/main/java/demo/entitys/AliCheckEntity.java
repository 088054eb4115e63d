/*
 * Response bean that carries only BaseBean's code, msg and key.
 */
package demo.entitys;

public class AliCheckEntity extends BaseBean {
}
