/*
 * Shows one image of the swipe gallery as a zoomable page, with a progress dialog until the image
 * is loaded. onCreateView reads the path stored by newInstance and hands it to loadImage.
 * loadImage tries a locally recorded file, then the path itself as a file, then a network request
 * chained on the executor that onAttach takes from the host activity. The visibility callback, the
 * loaders and the Picasso callbacks share the dialog field and imageLoaded. onDestroyView and the
 * default close listener cancel any pending network load.
 */
package cn.sylenix.campus.ui.common.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.db.ImageLocalPref;
import cn.sylenix.campus.promise.Pot;
import cn.sylenix.campus.promise.Promise;
import cn.sylenix.campus.promise.PromiseM;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.DialogProvider;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ImageGalleryFragment extends Fragment {

    /**
     * Remembers the last visibility passed to setUserVisibleHint, so a view created after the page
     * became visible still shows the dialog.
     */
    private boolean visibleToUser;

    private static final String TAG_FORMAT = "ImageGallery %s";

    private ImageViewTouch imageView;

    /**
     * Set once a load is issued or has ended, successfully or not, so setUserVisibleHint stops
     * showing the dialog for this page.
     */
    private boolean imageLoaded = false;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String imagePath;

    private ExecutorService executor;

    /**
     * Default close action. setCloseListener can replace it, but only a replacement made before
     * onCreateView reaches the view, because the reference current at that moment is what gets
     * bound.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            cancelLoading();
            ImageGalleryFragment.this.getActivity().finish();
        }
    };

    ImageLocalPref localPref = App.getApplicationComponent().getImageLocalPref();

    Picasso picasso = App.getApplicationComponent().getPicasso();

    private Promise<Void, Void> loadPromise;


    public ImageGalleryFragment() {

    }

    /**
     * Stores the path and page index in the arguments bundle so they survive recreation by the
     * pager's fragment manager; onCreate reads the path back.
     */
    public static ImageGalleryFragment newInstance(final String imagePath, final int index) {
        final ImageGalleryFragment fragment = new ImageGalleryFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PARAM1, imagePath);
        args.putInt(ARG_PARAM2, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        // The cast requires the host to be SwipeImageActivity; any other activity throws
        // ClassCastException here.
        this.executor = ((SwipeImageActivity) activity).getExecutor();
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        this.visibleToUser = isVisible;
        // The null check keeps a second dialog from stacking on one already showing; before the
        // view exists onCreateView shows it.
        if (!this.imageLoaded && loadingDialog == null && isVisible && getView() != null) {
            showLoadingDialog();
        }
    }

    /**
     * Does nothing while a dialog is already held, so repeated calls show at most one.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogProvider.showProgressDialog(getActivity(), "加载中..");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        System.gc();
        System.gc();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePath = getArguments().getString(ARG_PARAM1);
        }
    }

    Dialog loadingDialog;
    /**
     * The field is cleared even when cancel throws, so a later showLoadingDialog can create a
     * fresh dialog.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
        } catch (final Exception e) {
            Timber.e(TAG_FORMAT, "CANCEL DIALOG FAIL", e);
        }
        loadingDialog = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_image_gallery, container, false);
        imageView = (ImageViewTouch) view.findViewById(R.id.image);
        // Covers a page that was marked visible before its view existed.
        if (visibleToUser) {
            showLoadingDialog();
        }
        ViewUtils.setOnClick(view, closeListener);
        imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                getActivity().finish();
            }
        });
        loadImage(imageView, imagePath);
        return view;
    }

    public String getImagePath() {
        return imagePath;
    }

    private void loadImage(final ImageView imageView, final String imagePath) {
        // Lookup order is a file recorded in localPref for this path, then the path as a file,
        // then the network. A non-null file from localPref is used without checking that it
        // exists.
        File localFile = localPref.getLocalImage(imagePath);
        if (localFile == null) {
            localFile = new File(imagePath);
            if (!localFile.exists()) {
                loadImageFromNetwork(imageView, imagePath);
                return;
            }
        }

        // Picasso loads asynchronously, so the dialog is dismissed and imageLoaded is set as soon
        // as the request is queued. The catch only sees exceptions thrown while building the
        // request, and then falls back to the network.
        try {
            picasso.load(localFile).fit().centerInside().into(imageView);
            System.gc();
            System.gc();
            dismissLoadingDialog();
            imageLoaded = true;
        } catch (final Exception e) {
            Timber.e(TAG_FORMAT, "LOAD FROM FILE TO SHOW IMAGE FAIL", e);
            loadImageFromNetwork(imageView, imagePath);
        }
    }

    private void loadImageFromNetwork(final ImageView imageView, final String imagePath) {
        // Blocks the shared single-thread executor until this load finishes (or 20 s pass),
        // so network loads of the gallery run one after another.
        final CountDownLatch latch = new CountDownLatch(1);
        // Holding the executor's lock while the two chained steps are set up keeps two callers'
        // setup from interleaving.
        synchronized (executor) {
            Pot.create(executor).then(new Promise<Void, Void>() {
                @Override
                public Void process(final Void input) throws Exception {
                    ImageGalleryFragment.this.executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits at most 20 seconds. If the executor is shut down with
                                // shutdownNow the wait is interrupted, and that is only logged.
                                latch.await(20, TimeUnit.SECONDS);
                                Timber.tag("同步图片").d("上一次加载结束");
                            } catch (final InterruptedException e) {
                                Timber.e(e, "wtf");
                            }
                        }
                    });
                    return null;
                }
            }).then(new PromiseM<Void, Void>() {
                @Override
                public Void process(final Void input) throws Exception {
                    Timber.tag("同步图片").d("开始加载图片");
                    // The request is tagged with this fragment so cancelLoading can stop it.
                    picasso.load(imagePath).fit().centerInside().tag(ImageGalleryFragment.this).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            System.gc();
                            System.gc();
                            dismissLoadingDialog();
                            imageLoaded = true;
                            // Releasing the latch ends the waiting task early, so the next queued
                            // load can start.
                            latch.countDown();
                            Timber.tag("同步图片").d("加载图片完成");
                        }

                        @Override
                        public void onError() {
                            System.gc();
                            System.gc();
                            Timber.e(TAG_FORMAT, "FETCH IMAGE ERROR");
                            dismissLoadingDialog();
                            // A failed fetch also counts as loaded, so the dialog is not shown
                            // again on the next visibility change, and the latch is still
                            // released.
                            imageLoaded = true;
                            latch.countDown();
                        }
                    });
                    return null;
                }
            });
            Timber.tag("同步图片").d("从网络加载配置完成");
        }
    }

    public void setCloseListener(final View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending network request once the view is gone, so it no longer targets the
        // discarded ImageView.
        cancelLoading();
    }

    private void cancelLoading() {
        ViewUtils.dismissDialog(loadingDialog);
        // Uses the same fragment instance passed with the network request above; keep the two the same.
        picasso.cancelTag(this);
    }
}
