/*
 * Fills the second-hand price area of a feed item from the feed given to setFeed. setFeed must be
 * called before bindSecondHand or render, because both read the feed without a null check. A feed
 * without second-hand data shows the relation label instead of the price area.
 */
package cn.sylenix.campus.ui.common.feed.item.secondhand;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.utils.ViewUtils;

import java.text.DecimalFormat;

public class SecondHandViewBundleDelegator extends ViewBundle {

    @Bind(R.id.second_hand_wrapper)
    View vSecondHandWrapper;
    @Bind(R.id.price)
    TextView vPriceTv;
    @Bind(R.id.original_price)
    TextView vOriginalPrice;

    @Bind(R.id.feed_post_relation_tv)
    public TextView relationTv;

    private Feed feed;
    /**
     * "#.00" always prints two decimals but forces no integer digit, so 12.5 becomes "12.50" and
     * 0.5 becomes ".50".
     */
    DecimalFormat priceFormat = new DecimalFormat("#.00");

    @Override
    public ViewModel render() {
        return bindSecondHand();
    }

    public SecondHandViewBundleDelegator bindSecondHand() {
        final Feed.SecondHand secondHand = getFeed().getSecondHand();
        if (secondHand == null) {
            ViewUtils.showViews(relationTv);
            ViewUtils.hideViews(vSecondHandWrapper);
        } else {
            ViewUtils.showViews(vSecondHandWrapper);
            ViewUtils.hideViews(relationTv);
            if (secondHand.isSelling()) {
                // 出售
                ViewUtils.setDrawableLeft(vPriceTv, R.drawable.activity_second_hand_icon_sell);
                // The selling price is concatenated as returned; it does not go through
                // formatPrice.
                ViewUtils.setTextSafe(vPriceTv, " ¥" + secondHand.getPrice());
                ViewUtils.setTextColor(vPriceTv, R.color.shit_orange, false);
                ViewUtils.showViews(vOriginalPrice);
                if (secondHand.getOriginalPrice() != null) {
                    ViewUtils.setTextSafe(vOriginalPrice, "原价: ¥ " + formatPrice(secondHand.getOriginalPrice()));
                    // The strikethrough is OR-ed into the paint flags, so repeating it on a
                    // recycled view leaves the flags unchanged.
                    vOriginalPrice.setPaintFlags(vOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                // 求购
                ViewUtils.setDrawableLeft(vPriceTv, R.drawable.activity_second_hand_icon_buy);
                // Builds the wanted price range. Min 10 and max 20 give " ¥10.00~20.00", only min
                // 10 gives " ¥10.00~", only max 20 gives " ¥20.00", and neither gives " ¥".
                String priceStr = "";
                if (secondHand.getMinPrice() != null) {
                    priceStr = formatPrice(secondHand.getMinPrice()) + "~";
                }
                if (secondHand.getMaxPrice() != null) {
                    priceStr += formatPrice(secondHand.getMaxPrice());
                }
                ViewUtils.setTextSafe(vPriceTv, " ¥" + priceStr);
                ViewUtils.setTextColor(vPriceTv, R.color.shit_light_blue, false);
                ViewUtils.hideViews(vOriginalPrice);
            }
        }
        return this;
    }

    private String formatPrice(Float price) {
        return priceFormat.format(price);
    }

    public Feed getFeed() {
        return feed;
    }

    public SecondHandViewBundleDelegator setFeed(Feed feed) {
        this.feed = feed;
        return this;
    }

}
