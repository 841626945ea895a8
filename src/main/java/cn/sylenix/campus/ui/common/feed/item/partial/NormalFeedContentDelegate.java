/*
 * Renders the body of a normal feed item: the post text with a collapsible full-text button, and
 * its images as either one sized picture or a grid of square cells. render goes through
 * refreshContent. That method hides the button, draws the text, chooses the single-image or grid
 * layout, then measures the text to decide whether to collapse it. lineCount and the expanded flag
 * are kept here and read or changed by the controller, which calls truncateContent and
 * renderContent back. Grid cells come from the inner ImageAdapter, which reads the cell size that
 * renderImageGrid stores.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.db.ImageLocalPref;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.ImageSize;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.module.postdetail.HeaderPostViewBundle;
import cn.sylenix.campus.ui.module.postdetail.anony.AnonyHeaderPostViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.utils.textview.FeedTextPainter;
import cn.sylenix.campus.ui.widget.MultiRowsGridView;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.ImageUrlUtils;
import cn.sylenix.campus.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 动态的基本内容（内容+图片）
 */
@Xml(R.layout.piece_feed_content_normal)
public class NormalFeedContentDelegate extends FeedContentDelegate {
    /**
     * Side of a square grid cell in px; renderImageGrid replaces it before the adapter redraws.
     */
    protected int imageCellSize = ViewUtils.dpToPx(60f);

    /**
     * Measured line count, set in refreshContent only when the full-text button exists.
     */
    int lineCount;

    public final static int MIN_SIZE_DP = 30;
    public final static int MAX_SIZE_DP = 200;
    public final static int COLLAPSED_LINES = 7;
    public final static int EXPANDED_LINES = 18;
    public final static int DEFAULT_SIZE_DP = 60;
    /**
     * Pixel bounds for computeScaling, converted once at class load; their ratio, about 30 / 200 =
     * 0.15, is the flat-image cutoff.
     */
    public static int minSizePx = ViewUtils.dpToPx(MIN_SIZE_DP);
    public static int maxSizePx = ViewUtils.dpToPx(MAX_SIZE_DP);
    public static int defaultSizePx = ViewUtils.dpToPx(DEFAULT_SIZE_DP);

    @Bind(R.id.feed_post_content_tv)
    TextView mFeedPostContentTv;
    @Bind(R.id.feed_post_image_grid)
    MultiRowsGridView mFeedPostImageGrid;
    @Bind(R.id.feed_post_single_image_iv)
    ImageView mFeedPostSingleImageIv;
    @Bind(R.id.feed_post_image_grid_wrapper)
    LinearLayout mFeedPostImageGridWrapper;
    @Bind(R.id.content_wrapper)
    LinearLayout vContentWrapper;

    @Nullable
    @Bind(R.id.full_text_tv)
    TextView mFullView;

    /**
     * Kept across refreshContent calls, so the collapsed or expanded choice survives a redraw of
     * the same delegate.
     */
    private Boolean expanded = false;//是否展开

    protected ImageLocalPref imageLocalPref = new ImageLocalPref();
    protected ImageAdapter imageAdapter = new ImageAdapter();
    @Override
    public ViewModel render() {
        return refreshContent();
    }

    @Override
    protected void onInit() {
        super.onInit();
        mFeedPostImageGrid.setAdapter(imageAdapter);
    }

    @Override
    @NonNull
    protected FeedTextPainter createTextPainter() {
        return new FeedTextPainter(mFeedPostContentTv);
    }

    public NormalFeedContentDelegate refreshContent() {
        // Hidden up front so the button stays hidden unless a branch below shows it, including
        // when the feed or post is missing.
        ViewUtils.hideViews(mFullView);
        Feed feed = getFeed();
        if (feed == null || feed.getPost() == null) {
            return this;
        } else {
            Post.PostContent postContent = feed.getPost().getPostContent();
            renderContent(postContent, mFeedPostContentTv);
            renderImages(postContent);
            if (mFullView != null) {
                //文本达到7行要展示全文按钮
                lineCount = ViewUtils.measureTextLines(mFeedPostContentTv, ViewUtils.pxToDp(getPosition()));
                // Under either header post bundle the button stays hidden and the text is left
                // uncut.
                if (getParentBundle() instanceof AnonyHeaderPostViewBundle || getParentBundle() instanceof HeaderPostViewBundle) {
                } else if (expanded) {
                    //已展开时显示收起按钮
                    mFullView.setText(ViewUtils.getString2(R.string.collect_text));
                    ViewUtils.showViews(mFullView);
                } else if (lineCount >= 7) {
                    setExpanded(Boolean.valueOf(false));
                    mFullView.setText(ViewUtils.getString2(R.string.full_text));
                    mFeedPostContentTv.setMaxLines(7);
                    this.truncateContent(postContent,mFeedPostContentTv, NormalFeedContentDelegate.COLLAPSED_LINES);
                    ViewUtils.showViews(mFullView);
                }
            }
        }
        return this;
    }

    /**
     * 截取文字，处理排版的标点和末尾字符的问题
     */
    protected void truncateContent(Post.PostContent postContent, TextView textView, int maxLines) {
        String contentText = this.getContentText(postContent);
        // Characters per line are estimated as if each were as wide as the text size; a 1000 px
        // width with 40 px text gives 25.
        int perLine = (int) (this.getPosition() / textView.getTextSize());

        int currentCountLine = 0;
        int currentLine = 1;
        for (int i = 0; i < contentText.length(); i++) {

            // On the last allowed line a newline ends the text just before it, so the result never
            // ends with a line break.
            if (currentLine == maxLines) {//处理超出最大行数的末尾是换行符的截取情况
                if (contentText.charAt(i) == '\n') {
                    contentText = contentText.substring(0, i);
                    break;
                }
            } else if (currentLine > maxLines) {//处理超出最大行数的情况
                contentText = contentText.substring(0, ++i);
                break;
            }

            if (contentText.charAt(i) == '\n') {
                currentLine++;
                currentCountLine = 0;
            } else {
                currentCountLine++;
            }
            // A line wraps after its perLine-th character if that character is Chinese
            // punctuation, keeping the mark on the current line, or else once the count passes
            // perLine; && binds tighter than ||.
            if (currentCountLine == perLine&&StringUtil.isChinesePunctuation(contentText.charAt(i)) || currentCountLine > perLine) {
                currentLine++;
                currentCountLine = 0;
            }
        }

        this.renderText(contentText, textView);
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public Boolean getExpanded() {
        return expanded;
    }

    private void renderImages(Post.PostContent postContent) {
        List<ImageSize> imgSize = postContent.getImgSize();
        // A picture is shown alone only with exactly one URL and exactly one size with positive
        // width and height; one image without a usable size still goes to the grid.
        boolean singleImageWithSize = postContent.getImg() != null && postContent.getImg().size() == 1 && imgSize != null && imgSize.size() == 1;
        boolean hasValidSize = false;
        if (singleImageWithSize) {
            ImageSize sz = imgSize.get(0);
            hasValidSize = sz != null && sz.height > 0 && sz.width > 0;
        }
        if (CollectionUtil.isNullOrEmpty(postContent.getImg())) {
            ViewUtils.hideViews(mFeedPostImageGrid, mFeedPostSingleImageIv, mFeedPostImageGridWrapper);
            // The adapter still receives the list, turns null into an empty one, and is notified
            // so a reused grid drops old cells.
            imageAdapter.setImageUrls(postContent.getImg());
            imageAdapter.notifyDataSetChanged();
        } else if (hasValidSize) {
            renderSingleImage(postContent);
        } else {
            renderImageGrid(postContent);
        }
    }

    private void renderSingleImage(Post.PostContent postContent) {
        ViewUtils.showViews(mFeedPostSingleImageIv, mFeedPostImageGridWrapper);
        ViewUtils.hideViews(mFeedPostImageGrid);
        ImageSize sz = postContent.getImgSize().get(0);
        ScalingStrategy ss = computeScaling(sz);
        ViewGroup.LayoutParams lp = mFeedPostSingleImageIv.getLayoutParams();
        // A portrait image puts the long side on the height; landscape and square images put it on
        // the width.
        if (sz.height > sz.width) {
            lp.height = ss.longSide;
            lp.width = ss.shortSide;
        } else {
            lp.height = ss.shortSide;
            lp.width = ss.longSide;
        }
        mFeedPostSingleImageIv.setLayoutParams(lp);
        final String imgUrl = ImageUrlUtils.toSingleUrl(postContent.getImg().get(0));

        // The two branches differ only in the extra .centerCrop() call for images marked
        // TYPE_FIT_SHORT_SIDE.
        if (ss.hasScalingType(ScalingType.TYPE_FIT_SHORT_SIDE)) {
            // In both branches an existing local file at that path is loaded in place of the URL.
            if (!ImageLocalPref.fileExists(imgUrl)) {
                mPicasso.load(imgUrl)
                        .resize(lp.width, lp.height)
                        .centerCrop()
                        .into(mFeedPostSingleImageIv);
            } else {
                mPicasso.load(new File(imgUrl))
                        .resize(lp.width, lp.height)
                        .centerCrop()
                        .into(mFeedPostSingleImageIv);
            }
        } else {
            if (!ImageLocalPref.fileExists(imgUrl)) {
                mPicasso.load(imgUrl)
                        .resize(lp.width, lp.height)
                        .into(mFeedPostSingleImageIv);
            } else {
                mPicasso.load(new File(imgUrl))
                        .resize(lp.width, lp.height)
                        .into(mFeedPostSingleImageIv);
            }
        }


    }

    private void renderImageGrid(Post.PostContent postContent) {
        ViewUtils.showViews(mFeedPostImageGrid, mFeedPostImageGridWrapper);
        ViewUtils.hideViews(mFeedPostSingleImageIv);
        imageAdapter.setImageUrls(postContent.getImg());
        final int spacing = ViewUtils.getRequestedHorizontalSpacing(mFeedPostImageGrid);
        final int finalSpacing = -1 == spacing ? ViewUtils.dpToPx(4) : spacing;
        // Three cells and two gaps fill the width, with a reported spacing of -1 replaced by 4 dp:
        // 1080 px with 12 px spacing gives (1080 - 24) / 3 = 352 px cells.
        final int width = (getPosition() - finalSpacing * 2) / 3;
        // Stored before notifyDataSetChanged, because getView reads the cell size while laying out
        // each cell.
        setImageCellSize(width);

        // Four images form a 2 x 2 block; any other count uses three columns of the same width.
        int numColumns = (postContent.getImg().size() == 4) ? 2 : 3;
        mFeedPostImageGrid.setNumColumns(numColumns);
        mFeedPostImageGrid.setColumnWidth(width);
        imageAdapter.notifyDataSetChanged();
    }

    public int getImageCellSize() {
        return imageCellSize;
    }

    public void setImageCellSize(int imageCellSize) {
        // Zero or negative sizes, as from a width narrower than two gaps, fall back to
        // DEFAULT_SIZE_DP.
        this.imageCellSize = imageCellSize > 0 ? imageCellSize : ViewUtils.dpToPx(DEFAULT_SIZE_DP);
    }

    /**
     * Bit flags that computeScaling combines with |, so one strategy can carry several types.
     */
    interface ScalingType {
        int TYPE_NONE = 0;
        int TYPE_FIT_SHORT_SIDE = 1;
        int TYPE_FIT_LONG_SIDE = 2;
        int TYPE_FILL = 4;
    }


    /**
     * Computes the display size of a single image: the long side is fitted to maxSizePx, images flatter than
     * minSizePx / maxSizePx get fixed minSizePx x maxSizePx sides, and images without a valid size use
     * defaultSizePx for both sides.
     */
    protected ScalingStrategy computeScaling(ImageSize sz) {
        final int longSide = sz.width > sz.height ? sz.width : sz.height;
        final int shortSide = sz.width > sz.height ? sz.height : sz.width;
        final ScalingStrategy ss = new ScalingStrategy();
        if (longSide > 0 && shortSide > 0) {
            final double sizeRatio = (double) shortSide / longSide;
            // Images at or below the ratio get a fixed box and always carry TYPE_FIT_SHORT_SIDE,
            // which makes renderSingleImage center-crop them. At 1 px per dp, a 100 x 1000 image
            // has ratio 0.1 and becomes 30 x 200 with ratio 0.3 and type 1 | 4 = 5.
            if (sizeRatio <= (double) minSizePx / maxSizePx) {
                if (shortSide <= minSizePx) ss.scalingType = ScalingType.TYPE_FIT_SHORT_SIDE | ScalingType.TYPE_FIT_LONG_SIDE;
                else if (shortSide >= minSizePx) ss.scalingType = ScalingType.TYPE_FIT_SHORT_SIDE | ScalingType.TYPE_FILL;

                ss.ratio = (double) minSizePx / shortSide;
                ss.shortSide = minSizePx;
                ss.longSide = maxSizePx;
            } else {
                // Other images keep their aspect with the long side at maxSizePx: at 1 px per dp a
                // 400 x 300 image is TYPE_FILL, ratio 0.5, sides 200 and (int)(200 * 0.75) = 150.
                if (longSide < maxSizePx) ss.scalingType = ScalingType.TYPE_FIT_LONG_SIDE;
                else if (longSide == maxSizePx) ss.scalingType = ScalingType.TYPE_NONE;
                else ss.scalingType = ScalingType.TYPE_FILL;

                ss.ratio = (double) maxSizePx / longSide;
                ss.longSide = maxSizePx;
                ss.shortSide = (int) (ss.longSide * sizeRatio);
            }

        } else {
            ss.ratio = 1;
            ss.shortSide = defaultSizePx;
            ss.longSide = defaultSizePx;
        }

        return ss;
    }

    /**
     * Holds the scaling strategy
     */
    public static class ScalingStrategy {
        /**
         * Combined ScalingType flags; the sides are in px and ratio scales the source to the
         * target size.
         */
        public int scalingType;
        public double ratio;
        public int shortSide;
        public int longSide;

        /**
         * True only when every bit of type is set: with scalingType 5, type 1 passes and type 3
         * fails, and TYPE_NONE passes for any value.
         */
        public boolean hasScalingType(int type) {
            return (this.scalingType & type) == type;
        }

        @Override
        public String toString() {
            return String.format("short: %s, long: %s, ratio:%f scalingType: %d",
                    shortSide, longSide, ratio, scalingType);
        }
    }

    /**
     * One square cell per URL; the list held is the one passed to setImageUrls itself, not a copy.
     */
    protected class ImageAdapter extends BaseAdapter {
        private List<String> imageUrls = new ArrayList<>();
        private LayoutInflater inflater = LayoutInflater.from(App.getInstance());

        public void setImageUrls(List<String> imageUrls) {
            if (imageUrls == null) {
                this.imageUrls = new ArrayList<>();
            } else {
                this.imageUrls = imageUrls;
            }
        }

        @Override
        public int getCount() {
            int i = 0;
            try {
                i = imageUrls.size();
            } catch (Exception e) {
                Timber.e(e, "SHOW IMAGE FAIL");
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            return imageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; only new ones are inflated, and the item layout's root
            // must be an ImageView for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_post_image_layout, parent, false);
            }
            ImageView imageView = (ImageView) convertView;
            loadImage(position, imageView);
            final int imageWidth = getImageCellSize();
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            }
            lp.height = imageWidth;
            lp.width = imageWidth;
            convertView.setLayoutParams(lp);
            return convertView;
        }

        /**
         * Tries three sources in order: the URL as an existing local file path, a cached copy from
         * imageLocalPref, then the network. A failure with a cached copy falls back to the
         * network, while a failure with a local path is only logged.
         */
        private void loadImage(int position, ImageView imageView) {
            Timber.i("Load image");
            String url = imageUrls.get(position);
            //优先显示本地图片
            if (ImageLocalPref.fileExists(url)) {
                try {
                    mPicasso.load(new File(url))
                            .resize(getImageCellSize(), getImageCellSize())
                            .centerCrop()
                            .into(imageView);
                } catch (Exception e) {
                    Timber.e(e, "LOAD IMAGE FROM LOCAL FAIL");
                }
            } else {
                //显示缓存图片
                File file = imageLocalPref.getLocalImage(url);
                if (file == null) {
                    loadRemoteImage(position, imageView);
                } else {
                    try {
                        mPicasso.load(file)
                                .resize(getImageCellSize(), getImageCellSize())
                                .centerCrop()
                                .into(imageView);
                    } catch (Exception e) {
                        Timber.e(e, "LOAD IMAGE FROM LOCAL FAIL");
                        loadRemoteImage(position, imageView);
                    }
                }
            }
        }

        private void loadRemoteImage(int position, ImageView imageView) {
            try {
                // Remote cells use the middle-size address and are sized from the post_image_width
                // dimension, not the computed cell size.
                String middleUrl = ImageUrlUtils.toMiddleUrl(imageUrls.get(position));
                mPicasso.load(middleUrl)
                        .resizeDimen(R.dimen.post_image_width, R.dimen.post_image_width)
                        .centerCrop()
                        .into(imageView);
            } catch (Exception e) {
                Timber.e(e, "SHOW IMAGE FAIL");
            }
        }
    }
}
