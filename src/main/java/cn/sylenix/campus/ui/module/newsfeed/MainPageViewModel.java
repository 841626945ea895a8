package cn.sylenix.campus.ui.module.newsfeed;

import android.os.Build;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.common.swipelist.AutoLoadListLayoutManager;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Xml(R.layout.layout_coordinate_realtime_feed_list)
public class MainPageViewModel extends ViewBundle implements AutoRenderedViewModel {
    /**
     * STATE_UNKNOWN is only the starting value, so the first setTopBarState call always applies a
     * style.
     */
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_WHITE = 0;
    public static final int STATE_BLUE = 1;
    public static final int HEADER_HEIGHT = ViewUtils.getDimensionPixelSize2(R.dimen.height_activity_header);
    public static final int NOTICE_BAR_OFFSET = ViewUtils.dpToPx(10);
    protected MainFeedListViewModel feedListViewModel;
    protected MainFeedFragment.NoticeBarViewModel noticeBarViewModel;
    @Bind(R.id.top_bar)
    RelativeLayout vTopBar;
    @Bind(R.id.top_bar_alpha_layer)
    View vTopBarAlphaLayer;
    @Bind(R.id.top_bar_title)
    TextView vTopBarTitle;
    @Bind(R.id.top_bar_img_btn_iv)
    ImageView vSendBtn;
    @Bind(R.id.notice_bar)
    RelativeLayout vNoticeBar;

    @Override
    public ViewModel render() {
        return refresh();
    }

    protected int currentState = STATE_UNKNOWN;

    /**
     * Used only below Honeycomb, where setAlpha is unavailable. fillAfter keeps the final alpha
     * once the animation ends.
     */
    private final AlphaAnimation fadeOutAnimation;
    private final AlphaAnimation fadeInAnimation;

    public MainPageViewModel() {
        fadeOutAnimation = new AlphaAnimation(1F, 0F);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setFillAfter(true);
        fadeInAnimation = new AlphaAnimation(0F, 1F);
        fadeInAnimation.setDuration(400);
        fadeInAnimation.setFillAfter(true);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // setController adds the scroll listener only if feedListViewModel and its RecyclerView
        // already exist; otherwise it adds none.
        feedListViewModel = Pan.with(getFragment(), MainFeedListViewModel.class).controlledBy(MainFeedListControllerV2.class).bindView(getRootView()).markGeneral();
        noticeBarViewModel = Pan.with(getFragment(), MainFeedFragment.NoticeBarViewModel.class).controlledBy(MainFeedFragment.NoticeBarController.class).bindView(getRootView()).refreshNoticeBar();
        feedListViewModel.setSwipeProgress(false, ViewUtils.getDimensionPixelSize2(R.dimen.height_activity_header) / 2, ViewUtils.getDimensionPixelSize2(R.dimen.height_activity_header));
    }

    public MainPageViewModel refresh() {
        // With currentState still STATE_UNKNOWN, this falls into the white branch.
        setTopBarState(currentState);
        feedListViewModel.markLoading();
        return this;
    }

    @Override
    public void setController(GeneralController generalController) {
        super.setController(generalController);
        if (feedListViewModel == null || feedListViewModel.getRecyclerView() == null) {
            return;
        }
        feedListViewModel.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            AutoLoadListLayoutManager layoutManager = feedListViewModel.getLayoutManager();

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    super.onScrolled(rv, dx, dy);
                } else {
                    layoutManager.findViewByPosition(0);
                    // Child 0's bottom edge is used as the header's bottom edge.
                    int headerBottom = rv.getChildAt(0).getBottom();
                    // set top bar state
                    if (headerBottom > HEADER_HEIGHT * 2) {
                        setTopBarState(STATE_WHITE);
                    } else {
                        setTopBarState(STATE_BLUE);
                    }
                    // 0 when the header is fully shown, 1 when its bottom reaches the top bar. For
                    // example, with H = 150 and header height 675: bottom 675 gives 0, 412 gives
                    // 0.5, and 150 gives 1.
                    float alpha = 1 - ((float)(headerBottom - HEADER_HEIGHT)) / ((float) (feedListViewModel.getHeaderHeight() - HEADER_HEIGHT));
                    updateTopBarAlpha(alpha);
                    // layout noticeBar
                    updateNoticeBarMargin(headerBottom);
                }
            }
        });
    }

    protected void updateNoticeBarMargin(int headerBottom) {
        // For example, bottom 400, HEADER_HEIGHT 150 and offset 30 give 220. The margin is clamped
        // at 0 once the header slides under the top bar.
        int margin = headerBottom - HEADER_HEIGHT - NOTICE_BAR_OFFSET;
        if (margin < 0) {
            margin = 0;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vNoticeBar.getLayoutParams();
        params.topMargin = margin;
        vNoticeBar.requestLayout();
    }

    protected void updateTopBarAlpha(float alpha) {
        // The scroll-derived alpha goes outside 0..1 when the header is taller or shorter than the
        // computed range.
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 1) {
            alpha = 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            vTopBarAlphaLayer.setAlpha(alpha);
        } else {
            // Below Honeycomb there are only two steps, and an animation is restarted on every
            // call.
            if (alpha < 0.5F) {
                vTopBarAlphaLayer.startAnimation(fadeOutAnimation);
            } else {
                vTopBarAlphaLayer.startAnimation(fadeInAnimation);
            }
        }
    }

    @UiThread
    public void setTopBarState(int state) {
        // The guards skip re-styling on each scroll event. Any value other than STATE_BLUE,
        // including STATE_UNKNOWN, is treated as white.
        switch (state) {
            case STATE_BLUE:
                if (currentState != STATE_BLUE) {
                    // change text color
                    ViewUtils.setTextColorRes(vTopBarTitle, R.color.shit_light_blue);
                    // change btn style
                    ViewUtils.setImageResourceSafe(vSendBtn, R.drawable.selector_btn_send_feed_blue);
                    // remove text shadow
                    vTopBarTitle.setShadowLayer(0, 0, 0, ViewUtils.getColor(android.R.color.transparent));
                    currentState = STATE_BLUE;
                }
                break;
            case STATE_WHITE:
            default:
                if (currentState == STATE_WHITE) {
                    return;
                }
                // change text color
                ViewUtils.setTextColorRes(vTopBarTitle, R.color.white_f);
                // change btn style
                ViewUtils.setImageResourceSafe(vSendBtn, R.drawable.selector_btn_send_feed);
                // change text shadow
                vTopBarTitle.setShadowLayer(1, 0.5F, 0.5F, ViewUtils.getColor(R.color.black));
                currentState = STATE_WHITE;
                break;
        }
    }

    @Override
    public void autoRender() {
        // Only the feed list is re-rendered; the top bar state is left as it is.
        feedListViewModel.autoRender();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Theme {}
}
