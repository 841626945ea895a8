/*
 * Extends ViewModel with setup from a host activity, an optional container and content view, plus
 * accessors that link it to its GeneralController, view holder and host fragment.
 * GeneralController reads the activity from it and calls render on it when auto-rendering.
 */
package cn.sylenix.campus.ui.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public interface FactoryViewModel extends ViewModel{
    void initViewModel(@NonNull Activity activity);
    void initViewModel(@NonNull Activity activity,@NonNull View content);
    void initViewModel(@NonNull Activity activity, @Nullable ViewGroup container, @Nullable View content, boolean attatchToRoot);
    Activity getActivity();

    GeneralController getController();
    GeneralViewHolder getViewHolder();
    void setController(GeneralController controller);
    void setFragment(PanSupportFragment fragment);
    void onMetaBind();
    PanSupportFragment getFragment();
}
