/*
 * Empty class that declares no fields or methods.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public class PackageInfo {
}
