package cn.sylenix.campus.ui.widget.popupmenu;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import cn.sylenix.campus.R;

public class FullScreenPopupWindow extends CampusPopupWindow
{
    @Override
    public CampusPopupWindow setContentLayout(@LayoutRes int layoutId)
    {
        // Goes through setContentLayoutFluent, which calls the base method directly; calling
        // this.setContentLayout from there would recurse forever.
        return setContentLayoutFluent(layoutId);
    }

    @Override
    public CampusPopupWindow setContentView(View view)
    {
        // setContentViewFluent calls super.setContentView, not this one, so this override does not loop
        // back into itself.
        return setContentViewFluent(view);
    }

    @Override
    public CampusPopupWindow show()
    {
        // showFluent only calls the base show(); the base class appears to pick up the fade
        // animations through getEnterAnimRes and getExitAnimRes.
        return showFluent();
    }

    protected FullScreenPopupWindow(@NonNull Activity activity)
    {
        super(activity);
    }

    public static FullScreenPopupWindow create(@NonNull Activity activity)
    {
        return new FullScreenPopupWindow(activity);
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.full_screen_menu_wrapper;
    }

    @Override
    protected int getEnterAnimRes()
    {
        return R.anim.fade_in_150;
    }

    @Override
    protected int getExitAnimRes()
    {
        return R.anim.fade_out_150;
    }

    @Override
    @DrawableRes
    protected int getBackgroundRes()
    {
        return R.color.white_f;
    }

    public FullScreenPopupWindow setContentViewFluent(View view)
    {
        super.setContentView(view);
        return this;
    }

    public FullScreenPopupWindow setContentLayoutFluent(@LayoutRes int layoutId)
    {
        super.setContentLayout(layoutId);
        return this;
    }

    public FullScreenPopupWindow showFluent()
    {
        super.show();
        return this;
    }
}
