/*
 * Send-screen view holder that adds nothing to the bindings inherited from SendViewHolder.
 */
package cn.sylenix.campus.ui.module.send;

public class SecondHandSendViewHolder extends SendViewHolder {
}
