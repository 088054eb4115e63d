/*
 * Response bean with no fields beyond BaseBean's code, msg and key.
 */
package demo.entitys;

public class OneWayCallBackEntity extends BaseBean {
}
