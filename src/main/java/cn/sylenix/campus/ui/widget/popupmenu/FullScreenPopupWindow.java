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
        // Goes through setContentLayout2, which calls the base method directly; calling
        // this.setContentLayout from there would recurse forever.
        return setContentLayout2(layoutId);
    }

    @Override
    public CampusPopupWindow setContentView(View view)
    {
        // setAnchorView calls super.setContentView, not this one, so this override does not loop
        // back into itself.
        return setAnchorView(view);
    }

    @Override
    public CampusPopupWindow show()
    {
        // initAnimations only calls the base show(); the base class appears to pick up the fade
        // animations through getEnterAnimRes and getExitAnimRes.
        return initAnimations();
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

    public FullScreenPopupWindow setAnchorView(View view)
    {
        super.setContentView(view);
        return this;
    }

    public FullScreenPopupWindow setContentLayout2(@LayoutRes int layoutId)
    {
        super.setContentLayout(layoutId);
        return this;
    }

    public FullScreenPopupWindow initAnimations()
    {
        super.show();
        return this;
    }
}
