/*
 * Empty marker interface with no methods; GeneralController implements it.
 */
package cn.sylenix.campus.ui.base;

@Deprecated
public interface Controller {
}
