package cn.sylenix.campus.ui.base;

/**
 * The name most activities extend; it is PanFragmentActivity.
 */
@Deprecated
public class PanActivity extends PanFragmentActivity {
}
