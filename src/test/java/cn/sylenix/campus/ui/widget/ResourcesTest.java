/*
 * Checks resources the code looks up by name or index rather than through direct references. Every
 * layout file must inflate inside a ProtocolActivity. The emoji panel must build its full page
 * count, and a labeled text view must read its custom attributes. The activity is rebuilt before
 * each test so each one gets a fresh context.
 */
package cn.sylenix.campus.ui.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.ui.module.verify.ProtocolActivity;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The resources the code reads by rule: every layout inflates with the view classes it names, the
 * emoji panel finds its page tables and arrays, a labeled text view reads its styleable by index.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * A fresh ProtocolActivity from setUp, used as the context for inflation and for custom views.
     */
    private Activity activity;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // Failures are collected instead of thrown, so a single run reports every broken layout.
        List<String> failed = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is relative to the working directory, so the test must run from the module
        // directory.
        for (String file : new File("src/main/res/layout").list()) {
            // Removes the extension to get the R.layout field name, for example
            // "activity_main.xml" becomes "activity_main".
            String name = file.replace(".xml", "");
            // Looks up the layout id by reflection. A file without a matching field throws
            // NoSuchFieldException and fails the test outright instead of being collected.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // Attaching to a throwaway FrameLayout gives the root element layout parameters,
                // as a real parent would.
                inflater.inflate(id, new FrameLayout(activity), true);
            } catch (InflateException | ClassCastException e) {
                // Records the layout name with the exception, so the assertion message names each
                // one that failed.
                failed.add(name + ": " + e);
            }
        }
        // Compares with an empty list, so a failure prints every collected failure at once.
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void emojiPanelBuildsItsPagesFromTablesAndArrays() {
        // Building the panel loads its page tables and arrays, and a missing resource fails here.
        EmojiPanel panel = new EmojiPanel(activity);
        ViewPager pager = (ViewPager) panel.findViewById(R.id.emoji_panel_view_pager);
        // four emoji pages, five facelet pages
        assertEquals(9, pager.getAdapter().getCount());
    }

    @Test
    public void labeledTextViewReadsItsStyleableByIndex() {
        // Sets the custom attributes by resource id, which the view reads by styleable index.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.labelText, "姓名")
                .addAttribute(R.attr.mainText, "小明")
                .addAttribute(R.attr.showDivider, "false")
                .addAttribute(R.attr.textMaxLength, "5")
                .build();
        LabeledTextView view = new LabeledTextView(activity, attrs);
        assertEquals("姓名", view.getLabel());
        assertEquals("小明", view.getText());
        // showDivider set to false must leave the divider view not visible.
        assertTrue(view.findViewById(R.id.divider).getVisibility() != View.VISIBLE);
        view.setEditable(true);
        // Editing must be switched on before the length limit is checked on typed text.
        view.getTextTv().setText("一二三四五六七");
        // textMaxLength 5 cuts the seven characters set here down to five.
        assertEquals(5, view.getTextTv().getText().length());
    }
}
