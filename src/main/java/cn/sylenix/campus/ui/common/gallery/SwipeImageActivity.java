/*
 * Shows a list of image paths from the intent as swipeable pages, each an ImageGalleryFragment
 * built by the inner pager adapter. A counter shows the current page. In deletable mode the bar
 * offers delete; otherwise it offers save to the system gallery. The activity owns a single-thread
 * executor that every page uses to run its network loads one after another, and shuts it down on
 * destroy. The back key, a tap on a page's root view and deleting the last image each return the
 * remaining path list as the result. restoreState builds the layout and view holder; saveState
 * refreshes the counter and buttons.
 */
package cn.sylenix.campus.ui.common.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.GeneralViewHolder;
import cn.sylenix.campus.ui.base.RefreshableView;
import cn.sylenix.campus.ui.base.annotaions.Id;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ImageUtils;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class SwipeImageActivity extends FragmentActivity implements RefreshableView {

    private ViewPager pager;

    private ImageGalleryAdapter adapter;

    public static final String EXTRA_IMAGE_LIST = "IMAGE_LIST";

    public static final String EXTRA_DELETABLE = "IS_DELETABLE";

    public static final String EXTRA_INDEX = "II";

    /**
     * Replaced by the intent's list in onCreate. The delete action edits it in place, and it is
     * what buildResultIntent returns.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    public static final String TAG = "SwipeImageActivity";

    private boolean deletable;

    private EventBus eventBus = App.getApplicationComponent().getEventBus();

    public static Intent createIntent(final boolean deletable, final ArrayList<String> imageList, final int index) {
        final Intent intent = new Intent(App.getInstance(), SwipeImageActivity.class);
        intent.putExtra(EXTRA_DELETABLE, deletable);
        intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, imageList);
        intent.putExtra(EXTRA_INDEX, index);
        return intent;
    }


    /**
     * One thread shared by every page fragment, so network image loads run one at a time; shut
     * down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it sets the content view and builds the holder that findViewById,
        // bindListeners and saveState rely on.
        restoreState(null);
        deletable = getIntent().getBooleanExtra(EXTRA_DELETABLE, false);

        final ArrayList<String> localList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        final int curIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // With a missing or empty list the activity closes before the pager is set up, and no
        // result is set.
        if (localList == null || localList.size() == 0) {
            finish();
            return;
        }

        imagePaths = localList;

        pager = (ViewPager) findViewById(R.id.image_pager);
        adapter = new ImageGalleryAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // ViewPager clamps an out-of-range index into the adapter's range.
        pager.setCurrentItem(curIndex);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Refreshes the counter for the newly selected page; for example, selecting
                // position 2 of 5 shows 3/5.
                saveState(null);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        initListeners();
        // The listeners must exist before bindListeners attaches them.
        bindListeners();

        saveState(null);

        System.gc();
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice across restarts.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // shutdownNow interrupts a load task still waiting on its latch. Any error is logged
            // so that super.onDestroy still runs.
            executor.shutdownNow();
        } catch (final Throwable e) {
            Timber.e(e, "wtf");
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private Intent buildResultIntent() {
        final Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, imagePaths);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Back returns the current, possibly shortened, path list to the caller.
        setResult(Activity.RESULT_OK, buildResultIntent());
        super.onBackPressed();
    }

    private View.OnClickListener saveListener;
    private View.OnClickListener deleteListener;
    private View.OnClickListener finishListener;

    protected void initListeners() {
        saveListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String item = imagePaths.get(pager.getCurrentItem());
                // Saves the image on the current page under a name made unique by the current
                // time. The toast comes from the ImageSavedEvent handler below.
                ImageUtils.saveImageToGallery(SwipeImageActivity.this, SwipeImageActivity.this, item, "treehole" + System.currentTimeMillis(), "treehole");
            }
        };

        deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int toDeleteIndex = pager.getCurrentItem();
                // For example, paths [a, b, c] on page 1 become [a, c]. The pager still reports
                // item 1, so saveState shows 2/2 before the pages are rebuilt.
                imagePaths.remove(toDeleteIndex);
                // Deleting the last image ends the activity with the now empty list as its result.
                if (imagePaths.isEmpty()) {
                    setResult(Activity.RESULT_OK, buildResultIntent());
                    finish();
                } else {
                    saveState(null);
                    adapter.notifyDataSetChanged();
                }

            }
        };

        // Handed to each page as its close listener, so a tap on a page's root view also returns
        // the list before finishing.
        finishListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                setResult(Activity.RESULT_OK, buildResultIntent());
                Timber.d("点击了图片");
                finish();
            }
        };
    }

    protected void bindListeners() {
        ViewUtils.setOnClick(holder.saveWrapper, saveListener);
        ViewUtils.setOnClick(holder.deleteWrapper, deleteListener);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final ImageUtils.ImageSavedEvent event) {
        // Only events for which matchesHash(this) holds show the toast.
        if (event.matchesHash(this)) {
            ToastUtils.showShortToast("图片已保存到系统图库");
        }
    }

    @Xml(R.layout.activity_swipe_image)
    class SwipeImageViewHolder extends GeneralViewHolder {
        @Id(R.id.image_swipe_save_wrapper)
        public View saveWrapper;
        @Id(R.id.image_swipe_delete_wrapper)
        public View deleteWrapper;
        @Id(R.id.image_swipe_count_tv)
        public TextView countText;
    }

    private SwipeImageViewHolder holder;

    @Override
    public void restoreState(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_swipe_image);
        holder = new SwipeImageViewHolder();
        holder.init(SwipeImageActivity.this);
    }

    @Override
    public void saveState(final Bundle outState) {
        // The counter is one-based: item 0 of 3 reads 1/3. A deletable gallery shows delete
        // instead of save, and never both.
        holder.countText.setText(String.format("%d/%d", pager.getCurrentItem() + 1, imagePaths.size()));
        if (deletable) {
            ViewUtils.hideViews(holder.saveWrapper);
            ViewUtils.showViews(holder.deleteWrapper);
        } else {
            ViewUtils.showViews(holder.saveWrapper);
            ViewUtils.hideViews(holder.deleteWrapper);
        }
    }

    /**
     * Builds a fresh ImageGalleryFragment for each position from the current imagePaths, passing
     * the position as its index.
     */
    class ImageGalleryAdapter extends FragmentStatePagerAdapter {

        public ImageGalleryAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return createFragment(position);
        }

        public ImageGalleryFragment createFragment(final int pos) {
            final ImageGalleryFragment f = ImageGalleryFragment.newInstance(imagePaths.get(pos), pos);
            f.setCloseListener(finishListener);
            return f;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public int getItemPosition(final Object object) {
            // POSITION_NONE: pages are recreated after a deletion
            return -2;
        }
    }
}
