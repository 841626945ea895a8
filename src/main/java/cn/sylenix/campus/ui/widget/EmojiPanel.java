/*
 * A swipeable input panel that shows four pages of emoji, built from integer code-point arrays,
 * followed by five pages of text faces. Every page is inflated up front into one list, and a
 * ViewPager shows that list by index. Construction runs initListeners, then restoreState, which
 * inflates the holder layout and builds each page while attaching the shared cell listener, then
 * bindListeners. A page change updates currentPage, the indicator dots and the two bottom tab
 * backgrounds, and tab clicks jump between the emoji group and the facelet group. Once
 * bindEditText has run, a cell click either sends a delete key or replaces the bound EditText's
 * selection with the cell's text.
 */
package cn.sylenix.campus.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.GeneralViewHolder;
import cn.sylenix.campus.ui.base.RefreshableView;
import cn.sylenix.campus.ui.base.annotaions.Id;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.module.send.KeyBoardManager;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.FailFast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EmojiPanel extends RelativeLayout implements RefreshableView {

    /**
     * Number of leading emoji pages in pages; every index from here on is a facelet page. It must
     * equal the number of arrays in emojiCodes, because tab switching, the indicators and keyboard
     * hiding all split pages on it.
     */
    public static final int EMOJI_PAGE_COUNT = 4;
    public static final int FACELET_PAGE_COUNT = 5;

    /**
     * Pages in ViewPager order, kept in memory for the panel's life: emoji pages 0–3, then facelet
     * pages 4–8. The adapter attaches and detaches these same view objects.
     */
    private LinkedList<View> pages = new LinkedList<>();
    private EmojiPanelViewHolder viewHolder;

    private int[][] emojiCodes;
    private String[][] faceletTexts;

    private LayoutInflater inflater;
    /**
     * Index of the selected ViewPager page, set only in onPageSelected; it starts at 0.
     */
    private int currentPage;

    /**
     * The five dots, filled in restoreState; index i here is dot i in updateIndicator.
     */
    private View[] indicators;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private View.OnClickListener tabClickListener;
    private OnClickListener cellClickListener;

    /**
     * Marks the delete button; every other cell carries the text it inserts as its tag.
     */
    private static final String DELETE_TAG = "DeleteTag";

    /**
     * Held weakly so the panel does not keep the EditText alive; null until bindEditText runs, and
     * once the EditText is collected text cells do nothing.
     */
    @Nullable
    private WeakReference<EditText> bindedEditText;

    /**
     * Delivers the delete key event to the bound EditText; null until bindEditText runs.
     */
    private BaseInputConnection inputConnection;

    public EmojiPanel(Context context) {
        this(context, null);
    }

    public EmojiPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPanel(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmojiPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPanel(context);
    }

    private void initPanel(Context context) {
        inflater = LayoutInflater.from(context);

        // One int array per emoji page. Each array needs at least 14 entries, because restoreState
        // splits it at 7 and 14.
        emojiCodes = new int[][]{
                context.getResources().getIntArray(R.array.emojis_1),
                context.getResources().getIntArray(R.array.emojis_2),
                context.getResources().getIntArray(R.array.emojis_3),
                context.getResources().getIntArray(R.array.emojis_4)
        };

        faceletTexts = new String[FACELET_PAGE_COUNT][];

        faceletTexts[0] = context.getResources().getStringArray(R.array.facelets_page_1);
        faceletTexts[1] = context.getResources().getStringArray(R.array.facelets_page_2);
        faceletTexts[2] = context.getResources().getStringArray(R.array.facelets_page_3);
        faceletTexts[3] = context.getResources().getStringArray(R.array.facelets_page_4);
        faceletTexts[4] = context.getResources().getStringArray(R.array.facelets_page_5);

        // The order matters: cellClickListener must exist before restoreState builds the cells,
        // since each cell gets the listener when it is created and would otherwise hold null.
        // bindListeners needs the view holder that restoreState creates.
        initListeners();

        restoreState(null);

        bindListeners();
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Ignores the bundle. Inflates the panel layout, adds it filling this view, and builds all
        // pages.
        viewHolder = new EmojiPanelViewHolder();
        viewHolder.initWithoutView(getContext(), null, false);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        addView(viewHolder.getRootView(), params);

        indicators = new View[]{
                viewHolder.indicator1,
                viewHolder.indicator2,
                viewHolder.indicator3,
                viewHolder.indicator4,
                viewHolder.indicator5
        };

        // One TableLayout per emoji array. The ints are boxed into a List so that subList can
        // split them into rows.
        for (int[] row : emojiCodes) {
            List<Integer> emojis = new ArrayList<>();
            for (int emoji : row) {
                emojis.add(emoji);
            }
            TableLayout pageView = (TableLayout) inflater.inflate(R.layout.layout_emoji_table, null);
            TableRow row1 = (TableRow) pageView.getChildAt(0);
            TableRow row2 = (TableRow) pageView.getChildAt(1);
            TableRow row3 = (TableRow) pageView.getChildAt(2);

            // 清空这三行
            row1.removeAllViews();
            row2.removeAllViews();
            row3.removeAllViews();

            // 填上内容
            fillEmojiRow(row1, emojis.subList(0, 7));
            fillEmojiRow(row2, emojis.subList(7, 14));
            fillEmojiRow(row3, emojis.subList(14, emojis.size()));

            // 填上删除键
            View deleteButton = inflater.inflate(R.layout.layout_emoji_del_btn, null);
            // cellClickListener checks this tag to tell the delete button from text cells.
            deleteButton.setTag(DELETE_TAG);

            row3.addView(deleteButton, getEmojiTableLayoutParam());

            // 设置点击事件
            deleteButton.setOnClickListener(cellClickListener);

            // 添加该页面到滚动列表中
            pages.add(pageView);
        }

        // Facelet pages go after the emoji pages, so facelet page i sits at index EMOJI_PAGE_COUNT
        // + i.
        for (int i = 0; i < faceletTexts.length; i++) {

            List<String> texts = Arrays.asList(faceletTexts[i]);

            LinearLayout pageContainer = (LinearLayout) inflater.inflate(R.layout.layout_facelet_table, null);
            // The table sits inside a container, and the container, not the table, becomes the
            // page.
            TableLayout pageView = (TableLayout) pageContainer.findViewById(R.id.emoji_panel_facelet_table_view);

            TableRow row1 = (TableRow) pageView.getChildAt(0);
            TableRow row2 = (TableRow) pageView.getChildAt(1);
            TableRow row3 = (TableRow) pageView.getChildAt(2);

            // 清空这三行
            row1.removeAllViews();
            row2.removeAllViews();
            row3.removeAllViews();


            // The first three facelet pages use three columns: rows get items 0–2, 3–5 and the
            // rest. The last row must hold three items or one, or fillFaceletRow throws; for
            // example, 9 texts give 3/3/3 and 7 give 3/3/1.
            if(i < 3){
                fillFaceletRow(row1, texts.subList(0, 3), 3);
                fillFaceletRow(row2, texts.subList(3, 6), 3);
                fillFaceletRow(row3, texts.subList(6, texts.size()), 3);
            }else{
                // 调整宽度
                pageView.getLayoutParams().width = ViewUtils.dpToPx(FaceletWidthDp.SINGLE_WIDTH_DP);
                // With stretching off, the columns keep the fixed cell widths inside the narrowed
                // table.
                pageView.setColumnStretchable(0, false);
                pageView.setColumnStretchable(1, false);

                // Later pages use two columns: row 1 takes two items, row 2 exactly one that spans
                // both columns, and row 3 the remaining one or two.
                fillFaceletRow(row1, texts.subList(0, 2), 2);
                fillFaceletRow(row2, texts.subList(2, 3), 2);
                fillFaceletRow(row3, texts.subList(3, texts.size()), 2);

                // Nudges row 1's left cell. These margins and this padding are raw pixels, not
                // converted from dp.
                View leftTextView = row1.getChildAt(0);
                TableRow.LayoutParams leftTextLayoutParams = (TableRow.LayoutParams) leftTextView.getLayoutParams();
                leftTextLayoutParams.rightMargin = 14;
                leftTextLayoutParams.leftMargin = 0;
                leftTextView.setLayoutParams(leftTextLayoutParams);
                row1.setPadding(-10, 0,0,0);
            }

            // 添加该页面到滚动列表中
            pages.add(pageContainer);
        }

        // The adapter is set only after every page exists, because getCount reads pages.size().
        viewHolder.viewPager.setAdapter(new EmojiAdapter());
    }

    /**
     * Until this is called, text clicks go to FailFast and delete clicks are ignored.
     */
    public void bindEditText(EditText editText) {
        bindedEditText = new WeakReference<>(editText);
        inputConnection = new BaseInputConnection(editText, true);
    }

    public WeakReference<EditText> getBindedEditText() {
        return bindedEditText;
    }

    /**
     * Adds one cell per code point. The string form is both shown and stored as the tag that
     * cellClickListener inserts.
     */
    private void fillEmojiRow(final TableRow row, List<Integer> codes) {
        CollectionUtil.each(codes, new CollectionUtil.Each<Integer>() {
            @Override
            public void accept(Integer e) {
                View cell = inflater.inflate(R.layout.layout_emoji_cell, null, false);
                TextView text = (TextView) cell.findViewById(R.id.cell_tv);
                String content = codePointToString(e);
                cell.setTag(content);
                text.setText(content);
                cell.setOnClickListener(cellClickListener);
                row.addView(cell, getEmojiTableLayoutParam());
            }
        });
    }

    /**
     * Adds one facelet cell per text. The row's size must equal columns, or be one; null or any
     * other size throws IllegalArgumentException. A lone item in a 2-column row spans both columns
     * at SINGLE width, while in a 3-column row it keeps one column at COLUMN3 width.
     */
    private void fillFaceletRow(TableRow row, List<String> texts, int columns) {
        if(texts == null
                || (texts.size() != 1 && columns != texts.size())){
            throw new IllegalArgumentException("列数错误");
        }
        for (int i = 0; i < texts.size(); i++) {

            String text = texts.get(i);

            View cell = inflater.inflate(R.layout.layout_facelet_cell, null, false);
            TextView cellText = (TextView) cell.findViewById(R.id.cell_tv);
            cellText.setText(text);
            int width;
            int span;
            if(columns == 3){
                width = ViewUtils.dpToPx(FaceletWidthDp.COLUMN3_WIDTH_DP);
                span = 1;
            }else{
                if(texts.size() == 1){
                    width = ViewUtils.dpToPx(FaceletWidthDp.SINGLE_WIDTH_DP);
                    span = 2;
                }else{
                    width = ViewUtils.dpToPx(FaceletWidthDp.COLUMN_DEFAULT_WIDTH_DP);
                    span = 1;
                }
            }
            // The tag carries the text that is inserted on click.
            cell.setClickable(true);
            cell.setTag(text);
            cell.setOnClickListener(cellClickListener);
            row.addView(cell, buildCellLayoutParams(span, width));
        }
    }

    /**
     * A width of 0 with weight 1 shares the row's width equally among cells. Each call builds a
     * new object because every added view needs its own params.
     */
    private TableRow.LayoutParams getEmojiTableLayoutParam() {
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.width = 0;
        params.weight = 1;
        params.height = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Fixed 32dp height and the given pixel width; a span of 2 lets a lone cell cover both
     * columns.
     */
    private TableRow.LayoutParams buildCellLayoutParams(int span, int widthInPx) {
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.span = span;
        params.height = ViewUtils.dpToPx(32);
        params.width = widthInPx;
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Converts a Unicode code point to a string. Values below 0x10000 fit in one char; larger ones
     * become a UTF-16 surrogate pair.
     */
    private String codePointToString(int code) {
        if (code >> 16 == 0) {
            // 1个char能解决
            char[] chars = new char[1];
            chars[0] = (char) code;
            return String.valueOf(chars);
        } else {
            // 需要2个char（代理对）
            char[] chars = new char[2];
            // 0xd7c0 is 0xd800 minus (0x10000 >> 10), so this gives the high surrogate without
            // first subtracting 0x10000. For example, 0x1F600 >> 10 is 0x7D, and adding 0xd7c0
            // gives 0xD83D; its low 10 bits, 0x200, OR 0xdc00 give 0xDE00.
            chars[0] = (char) ((code >> 10) + 0xd7c0);
            chars[1] = (char) ((code & 0x3ff) | 0xdc00);
            return String.valueOf(chars);
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        updateIndicator(currentPage);
        updateBottomTab(currentPage);
    }

    /**
     * Lights one dot for the page. Emoji pages 0–3 use dots 0–3 and hide the fifth dot. Facelet
     * pages are shifted down by EMOJI_PAGE_COUNT, so page 6 lights dot 2 and dots 0–4 cover the
     * five facelet pages.
     */
    protected void updateIndicator(int currentPage) {
        if (indicators != null) {

            if (currentPage < EMOJI_PAGE_COUNT) {
                ViewUtils.hideViews(viewHolder.indicator5);
            } else {
                ViewUtils.showViews(viewHolder.indicator5);
                currentPage -= EMOJI_PAGE_COUNT;
            }

            for (int i = 0; i < indicators.length; i++) {
                if (i == currentPage) {
                    indicators[i].setBackgroundResource(R.drawable.shape_dot_d7_999);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.shape_dot_d7_e3);
                }
            }
        }
    }

    protected void updateBottomTab(int currentPage) {
        // The literal 4 is the same split as EMOJI_PAGE_COUNT: the checked background goes to the
        // tab whose group holds the page.
        if (currentPage < 4) {
            viewHolder.emojiButton.setBackgroundResource(R.drawable.bg_emoji_panel_bottom_button_checked);
            viewHolder.faceletButton.setBackgroundResource(R.drawable.bg_emoji_panel_bottom_button);
        } else {
            viewHolder.emojiButton.setBackgroundResource(R.drawable.bg_emoji_panel_bottom_button);
            viewHolder.faceletButton.setBackgroundResource(R.drawable.bg_emoji_panel_bottom_button_checked);
        }
    }

    protected void initListeners() {

        // Only selection is handled: it records the page and refreshes the dots and tabs through
        // saveState.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 不需要实现
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                saveState(null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 不需要实现
            }
        };

        // Each tab jumps, with animation, to the first page of its group, and does nothing while
        // that group is already showing.
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.emoji_panel_emoji_btn: {
                        if (currentPage >= EMOJI_PAGE_COUNT) {
                            viewHolder.viewPager.setCurrentItem(0, true);
                        }
                        break;
                    }
                    case R.id.emoji_panel_facelet_btn: {
                        if (currentPage < EMOJI_PAGE_COUNT) {
                            viewHolder.viewPager.setCurrentItem(EMOJI_PAGE_COUNT, true);
                        }
                        break;
                    }
                }
            }
        };

        // Shared by every cell and the delete button; the clicked view's tag decides the action.
        cellClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DELETE_TAG.equals(v.getTag())) {
                    // 删除键
                    if (inputConnection != null) {
                        // Only a key-down event is sent, through the input connection, so the
                        // EditText handles it as a Delete key press.
                        inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                } else {
                    if (bindedEditText == null) {
                        FailFast.fail("这里需要一个EditText！");
                        return;
                    }
                    EditText binded = bindedEditText.get();
                    if (binded != null) {
                        Editable editable = binded.getText();
                        // The selection ends can come in either order, so min and max give a
                        // forward range. With no selection both values are the cursor, the delete
                        // removes nothing, and the click becomes a plain insert.
                        int start = Math.min(binded.getSelectionStart(), binded.getSelectionEnd());
                        int end = Math.max(binded.getSelectionStart(), binded.getSelectionEnd());

                        // Deleting before inserting makes the new text replace the selection
                        // instead of landing in front of it.
                        editable.delete(start, end);
                        editable.insert(start, v.getTag().toString());

                        // On facelet pages the keyboard is hidden after inserting; emoji pages
                        // leave it as it is.
                        if (currentPage >= EMOJI_PAGE_COUNT) {
                            KeyBoardManager.hideKeyboard(getContext(), binded);
                        }
                    }
                }
            }
        };
    }

    /**
     * Uses viewHolder, so it must run after restoreState.
     */
    protected void bindListeners() {
        viewHolder.viewPager.addOnPageChangeListener(pageChangeListener);
        ViewUtils.setOnClickAll(tabClickListener, viewHolder.emojiButton, viewHolder.faceletButton);
    }

    @Xml(R.layout.layout_emoji_panel)
    class EmojiPanelViewHolder extends GeneralViewHolder {

        @Id(R.id.emoji_panel_view_pager)
        ViewPager viewPager;
        @Id(R.id.emoji_panel_indicator_1)
        View indicator1;
        @Id(R.id.emoji_panel_indicator_2)
        View indicator2;
        @Id(R.id.emoji_panel_indicator_3)
        View indicator3;
        @Id(R.id.emoji_panel_indicator_4)
        View indicator4;
        @Id(R.id.emoji_panel_indicator_5)
        View indicator5;

        @Id(R.id.emoji_panel_emoji_btn)
        View emojiButton;
        @Id(R.id.emoji_panel_facelet_btn)
        View faceletButton;
    }

    /**
     * Serves the prebuilt views in pages by position. Nothing is created or discarded here; views
     * are only attached and detached.
     */
    class EmojiAdapter extends PagerAdapter
    {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }

    /**
     * Widths in dp, converted with ViewUtils.dpToPx wherever they are used.
     */
    interface FaceletWidthDp{
        int COLUMN_DEFAULT_WIDTH_DP = 128;
        int COLUMN3_WIDTH_DP = 80;
        int SINGLE_WIDTH_DP = 270;
    }
}
