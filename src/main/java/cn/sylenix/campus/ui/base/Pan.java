package cn.sylenix.campus.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.ui.base.iteraction.OnBackPressed;
import cn.sylenix.campus.ui.base.iteraction.OnKeyDown;
import cn.sylenix.campus.ui.base.iteraction.OnKeyUp;
import cn.sylenix.campus.ui.base.lifecycle.LifecycleObserver;
import cn.sylenix.campus.ui.base.lifecycle.OnActivityResult;
import cn.sylenix.campus.ui.base.lifecycle.OnDestroyActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnDestroyViewFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnNewIntent;
import cn.sylenix.campus.ui.base.lifecycle.OnPauseActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnPostCreateActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnSaveOnRestoreActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnStartActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnStopActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnViewCreatedFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnVisibleFragment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Binds a view bundle to its host and its controller, and hands the host's lifecycle calls on to
 * the controllers bound to it, through the lifecycle and iteraction interfaces they implement.
 * <p>
 * {@code Pan.with(activityOrFragment, BundleClass).controlledBy(ControllerClass)} then one of
 * {@code inflate(parent, convertView, attach)}, {@code bindView(rootView)} or {@code build()}.
 * <p>
 * Activity calls reach every controller bound in that activity, also through its fragments;
 * fragment calls reach the controllers bound through that fragment. Main thread only.
 */
@Deprecated
public final class Pan {
    public static final String TAG = "Pan";

    /**
     * Controllers that implement a lifecycle interface, per host activity. An activity's entry is
     * dropped when it is destroyed, a fragment's bindings when its view is destroyed.
     */
    private static final Map<Activity, List<Binding>> bindings = new HashMap<>();

    private Pan() {
    }

    public static <T extends ViewBundle> Builder<T> with(@NonNull Activity activity, @NonNull Class<T> bundleClass) {
        return new Builder<>(activity, null, bundleClass);
    }

    /**
     * The bundle gets the fragment (getFragment) and its activity.
     */
    public static <T extends ViewBundle> Builder<T> with(@NonNull PanSupportFragment fragment, @NonNull Class<T> bundleClass) {
        return new Builder<>(fragment.getActivity(), fragment, bundleClass);
    }

    public static class Builder<T extends ViewBundle> {
        private final Activity activity;
        private final PanSupportFragment fragment;
        private final Class<T> bundleClass;
        private Class<? extends GeneralController> controllerClass;

        Builder(Activity activity, @Nullable PanSupportFragment fragment, Class<T> bundleClass) {
            this.activity = activity;
            this.fragment = fragment;
            this.bundleClass = bundleClass;
        }

        /**
         * Without a controller the bundle is only bound.
         */
        public Builder<T> controlledBy(Class<? extends GeneralController> controllerClass) {
            this.controllerClass = controllerClass;
            return this;
        }

        /**
         * Inflates the bundle's @Xml layout with parent's layout params, or binds convertView when
         * it is not null (a recycled list row).
         */
        public T inflate(@Nullable ViewGroup parent, @Nullable View convertView, boolean attach) {
            T bundle = create();
            bundle.initViewModel(activity, parent, convertView, attach);
            return control(bundle);
        }

        /**
         * Binds the bundle to the views under an existing root view.
         */
        public T bindView(@NonNull View rootView) {
            T bundle = create();
            bundle.initViewModel(activity, rootView);
            return control(bundle);
        }

        /**
         * Binds the bundle to the layout the activity has set with setContentView.
         */
        public T build() {
            T bundle = create();
            bundle.initViewModel(activity);
            return control(bundle);
        }

        private T create() {
            T bundle = newInstance(bundleClass);
            bundle.setFragment(fragment);
            return bundle;
        }

        /**
         * The views are bound before the controller is made, so its initView can use them.
         */
        @SuppressWarnings("unchecked")
        private T control(T bundle) {
            if (controllerClass != null) {
                GeneralController controller = newInstance(controllerClass);
                bundle.setController(controller);
                controller.setViewModel(bundle);
                register(activity, fragment, controller);
            }
            return bundle;
        }
    }

    private static <C> C newInstance(Class<C> clazz) {
        try {
            Constructor<C> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Pan cannot create " + clazz.getName(), e);
        }
    }

    private static class Binding {
        final Object controller;
        final PanSupportFragment fragment;
        /**
         * Between the onActivityStart and the onActivityStop this controller got.
         */
        boolean started;

        Binding(Object controller, @Nullable PanSupportFragment fragment) {
            this.controller = controller;
            this.fragment = fragment;
        }
    }

    /**
     * A controller bound after its host went past a call gets that call now: the start when the
     * activity (and the fragment) are already started, the view creation when the fragment's view
     * exists.
     */
    private static void register(Activity activity, @Nullable PanSupportFragment fragment, Object controller) {
        if (!(activity instanceof PanFragmentActivity)
                || !(controller instanceof LifecycleObserver || controller instanceof OnViewCreatedFragment)) {
            return;
        }
        Binding binding = new Binding(controller, fragment);
        List<Binding> list = bindings.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            bindings.put(activity, list);
        }
        list.add(binding);
        if (isStarted(activity) && (fragment == null || fragment.isResumed())) {
            start(binding);
        }
        if (fragment != null && fragment.getView() != null && controller instanceof OnViewCreatedFragment) {
            ((OnViewCreatedFragment) controller).onViewCreatedFragment(fragment.getView(), null);
        }
    }

    private static boolean isStarted(Activity activity) {
        if (!(activity instanceof PanFragmentActivity)) {
            return false;
        }
        PanFragmentActivity.Lifecycle lifecycle = ((PanFragmentActivity) activity).getLifecycle();
        return lifecycle == PanFragmentActivity.Lifecycle.STARTED || lifecycle == PanFragmentActivity.Lifecycle.RESUMED;
    }

    /**
     * A copy, so a controller may bind new bundles while it is being called.
     */
    private static List<Binding> bound(Activity activity, @Nullable PanSupportFragment fragment) {
        List<Binding> result = new ArrayList<>();
        List<Binding> list = bindings.get(activity);
        if (list != null) {
            for (Binding binding : list) {
                if (fragment == null || binding.fragment == fragment) {
                    result.add(binding);
                }
            }
        }
        return result;
    }

    private static List<Object> controllers(Activity activity, @Nullable PanSupportFragment fragment) {
        List<Object> result = new ArrayList<>();
        for (Binding binding : bound(activity, fragment)) {
            result.add(binding.controller);
        }
        return result;
    }

    private static void start(Binding binding) {
        if (!binding.started) {
            binding.started = true;
            if (binding.controller instanceof OnStartActivity) {
                ((OnStartActivity) binding.controller).onActivityStart();
            }
        }
    }

    private static void stop(Binding binding) {
        if (binding.started) {
            binding.started = false;
            if (binding.controller instanceof OnStopActivity) {
                ((OnStopActivity) binding.controller).onActivityStop();
            }
        }
    }

    public static void onActivityPostCreated(PanFragmentActivity activity) {
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnPostCreateActivity) {
                ((OnPostCreateActivity) c).onPostCreateActivity();
            }
        }
    }

    public static void onActivityStarted(PanFragmentActivity activity) {
        for (Binding binding : bound(activity, null)) {
            start(binding);
        }
    }

    public static void onActivityResumed(PanFragmentActivity activity) {
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnResumeActivity) {
                ((OnResumeActivity) c).onResumeActivity();
            }
        }
    }

    public static void onActivityPaused(PanFragmentActivity activity) {
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnPauseActivity) {
                ((OnPauseActivity) c).onPauseActivity();
            }
        }
    }

    public static void onActivityStopped(PanFragmentActivity activity) {
        for (Binding binding : bound(activity, null)) {
            stop(binding);
        }
    }

    public static void onActivityDestroyed(PanFragmentActivity activity) {
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnDestroyActivity) {
                ((OnDestroyActivity) c).onDestroyActivity();
            }
        }
        bindings.remove(activity);
    }

    public static void onActivityNewIntent(PanFragmentActivity activity, Intent intent) {
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnNewIntent) {
                ((OnNewIntent) c).onNewIntent(intent);
            }
        }
    }

    public static void onActivityKeyDown(PanFragmentActivity activity, int keyCode, KeyEvent event) {
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnKeyDown) {
                ((OnKeyDown) c).onKeyDown(keyCode, event);
            }
        }
    }

    public static void onActivityKeyUp(PanFragmentActivity activity, int keyCode, KeyEvent event) {
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnKeyUp) {
                ((OnKeyUp) c).onKeyUp(keyCode, event);
            }
        }
    }

    public static void onActivityBackPressed(PanFragmentActivity activity) {
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnBackPressed) {
                ((OnBackPressed) c).onBackPressed();
            }
        }
    }

    public static void onActivityResult(PanFragmentActivity activity, int requestCode, int resultCode, Intent data) {
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnActivityResult) {
                ((OnActivityResult) c).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Every observer saves; the default saving runs only when none of them returned false.
     */
    public static boolean onActivitySaveInstanceState(PanFragmentActivity activity, Bundle outState) {
        boolean saveDefault = true;
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnSaveOnRestoreActivity) {
                saveDefault &= ((OnSaveOnRestoreActivity) c).onSaveState(outState);
            }
        }
        return saveDefault;
    }

    /**
     * Every observer restores; the default restoring runs only when none of them returned false.
     */
    public static boolean onActivityRestoreInstanceState(PanFragmentActivity activity, @NonNull Bundle savedInstanceState) {
        boolean restoreDefault = true;
        for (Object c : controllers(activity, null)) {
            if (c instanceof OnSaveOnRestoreActivity) {
                restoreDefault &= ((OnSaveOnRestoreActivity) c).onRestoreState(savedInstanceState);
            }
        }
        return restoreDefault;
    }

    public static void onFragmentViewCreated(PanSupportFragment fragment, View view, Bundle savedInstanceState) {
        for (Object c : controllers(fragment.getActivity(), fragment)) {
            if (c instanceof OnViewCreatedFragment) {
                ((OnViewCreatedFragment) c).onViewCreatedFragment(view, savedInstanceState);
            }
        }
    }

    /**
     * A fragment started after its activity (a page added later) starts its own controllers;
     * otherwise the activity's start does.
     */
    public static void onFragmentStarted(PanSupportFragment fragment) {
        if (isStarted(fragment.getActivity())) {
            for (Binding binding : bound(fragment.getActivity(), fragment)) {
                start(binding);
            }
        }
    }

    public static void onFragmentResumed(PanSupportFragment fragment) {
        for (Object c : controllers(fragment.getActivity(), fragment)) {
            if (c instanceof OnResumeFragment) {
                ((OnResumeFragment) c).onPostCreateActivity();
            }
        }
    }

    public static void onFragmentVisibilityChanged(PanSupportFragment fragment, boolean isVisibleToUser) {
        for (Object c : controllers(fragment.getActivity(), fragment)) {
            if (c instanceof OnVisibleFragment) {
                ((OnVisibleFragment) c).onUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * The fragment's controllers are stopped, told, and let go: a new view gets new controllers.
     */
    public static void onFragmentViewDestroyed(PanSupportFragment fragment) {
        for (Binding binding : bound(fragment.getActivity(), fragment)) {
            stop(binding);
            if (binding.controller instanceof OnDestroyViewFragment) {
                ((OnDestroyViewFragment) binding.controller).onFragmentDestroy();
            }
        }
        List<Binding> list = bindings.get(fragment.getActivity());
        if (list != null) {
            for (Iterator<Binding> it = list.iterator(); it.hasNext(); ) {
                if (it.next().fragment == fragment) {
                    it.remove();
                }
            }
        }
        Timber.tag(TAG).d("Fragment视图销毁 %s", fragment.getClass().getSimpleName());
    }
}
