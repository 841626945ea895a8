/*
 * Base class for view holders that bind to a host Activity, with an optional fragment and
 * controller. Each initViewModel overload stores the Activity first and then hands binding to an
 * inherited init or initWithoutView call, so mActivity is already set while binding runs.
 * Subclasses supply render(). getViewHolder returns the bundle itself, and the two start helpers
 * forward to the stored Activity.
 */
package cn.sylenix.campus.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.App;
import cn.sylenix.campus.util.JsonIgnore;

import com.squareup.picasso.Picasso;

@Deprecated
public abstract class ViewBundle extends ButterViewHolder implements FactoryViewModel {

    @JsonIgnore
    protected Activity mActivity;

    @JsonIgnore
    protected PanSupportFragment mFragment;

    @JsonIgnore
    protected GeneralController mController;

    @JsonIgnore
    protected Picasso mPicasso = App.getApplicationComponent().getPicasso();

    @Override
    public GeneralController getController() {
        return mController;
    }

    @Override
    public void setController(GeneralController controller) {
        mController = controller;
    }

    /**
     * @param view     If view is null, then this means {@link cn.sylenix.campus.ui.base.ViewBundle} should inflate a view;
     *                 else means {@link cn.sylenix.campus.ui.base.ViewBundle} should use view directly;
     * @param attach   Valid when view == null;
     */
    @Override
    public void initViewModel(@NonNull Activity activity, @Nullable ViewGroup parent, @Nullable View view, boolean attach) {
        mActivity = activity;
        // A null view means inflate, and only this branch uses parent and attach. A supplied view
        // is bound as is and attach is ignored.
        if (view == null) {
            initWithoutView(activity, parent, attach);
        } else {
            init(view);
        }
    }

    @Override
    public void initViewModel(@NonNull Activity activity) {
        mActivity = activity;
        // Passes the Activity itself to the inherited init overload rather than a view.
        init(activity);
    }

    @Override
    public void initViewModel(@NonNull Activity activity, @NonNull View view) {
        mActivity = activity;
        init(view);
    }

    @Override
    public ViewBundle getViewHolder() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    public void startActivity(@NonNull Intent intent) {
        // Relies on mActivity, so an initViewModel call must come first.
        mActivity.startActivity(intent);
    }

    public void startActivityForResult(@NonNull Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public PanSupportFragment getFragment() {
        return mFragment;
    }

    @Override
    public void setFragment(PanSupportFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onMetaBind() {

    }
}
