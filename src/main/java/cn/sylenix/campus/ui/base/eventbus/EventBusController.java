/*
 * Package-private empty marker extended by both event-bus controller interfaces.
 */
package cn.sylenix.campus.ui.base.eventbus;

@Deprecated
interface EventBusController {
}
