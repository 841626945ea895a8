/*
 * Base controller bound to a FactoryViewModel that reacts to activity and fragment lifecycle
 * calls. On activity start, fragment view creation and becoming visible it auto-renders the view
 * model when both sides opt in. It also registers or unregisters itself on the shared EventBus
 * when it implements the matching activity or fragment marker interface.
 */
package cn.sylenix.campus.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ApplicationComponent;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

@Deprecated
public abstract class GeneralController<T extends FactoryViewModel> implements Controller {
    public T viewModel;
    /**
     * These fields are read from the application component at construction, so that component must
     * exist before any controller is created.
     */
    protected ApplicationComponent appComponent=App.getApplicationComponent();
    protected EventBus eventBus=App.getApplicationComponent().getEventBus();
    protected Gson gson=App.getApplicationComponent().getGson();

    /**
     * Assigns first, then runs the bound hook, then initView, so both can already read viewModel.
     */
    void setViewModel(T viewModel) {
        this.viewModel = viewModel;
        onViewModelBound();
        initView();
    }

    protected void onViewModelBound(){
        //successfully setting view model
    };

    /*
    初始化view，用于在setViewModel函数中调用，避免GeneralController的构造函数中调用viewModel
     */
    protected abstract void initView();

    /**
     * A null viewModel fails both instanceof tests, so nothing renders. An AutoRenderedViewModel
     * with a controller that is not an AutoRenderedController throws, and any other view model is
     * left alone.
     */
    public void onActivityStart() {
        if(viewModel instanceof AutoRenderedViewModel&&this instanceof AutoRenderedController){
            ((AutoRenderedViewModel)viewModel).autoRender();
            viewModel.render();
        }else if(viewModel instanceof AutoRenderedViewModel){
            throw new RuntimeException("必须要使用一个AutoRenderedViewModel啊");
        }

        if(this instanceof EventBusActivityController){
            // The isRegistered check stops a repeated start from registering twice, which EventBus
            // rejects with an exception.
            if(!eventBus.isRegistered(this)){
                eventBus.register(this);
            }
        }
    }

    public void onActivityStop() {
        if(this instanceof EventBusActivityController){
            if(eventBus.isRegistered(this)){
                eventBus.unregister(this);
            }
        }
    }

    /**
     * Registers before rendering, and unlike onActivityStart it checks viewModel for null
     * explicitly; onFragmentDestroy is the matching unregister.
     */
    public void onViewCreatedFragment(View view, Bundle savedInstanceState){
        if(this instanceof EventBusFragmentController){
            if(!eventBus.isRegistered(this)){
                eventBus.register(this);
            }
        }
        if(viewModel!=null) {
            if (viewModel instanceof AutoRenderedViewModel && this instanceof AutoRenderedController) {
                ((AutoRenderedViewModel)viewModel).autoRender();
                viewModel.render();
            } else if(viewModel instanceof AutoRenderedViewModel){
                throw new RuntimeException("必须要使用一个AutoRenderedViewModel啊");
            }
        }
    };


    public void onFragmentDestroy() {
        if(this instanceof EventBusFragmentController){
            if(eventBus.isRegistered(this)){
                eventBus.unregister(this);
            }
        }
    }

    public void onUserVisibleHint(boolean isVisibleToUser){
        if(viewModel!=null&&isVisibleToUser) {
            if (viewModel instanceof AutoRenderedViewModel && this instanceof AutoRenderedController) {
                ((AutoRenderedViewModel)viewModel).autoRender();
                viewModel.render();
            } else if(viewModel instanceof AutoRenderedViewModel){
                throw new RuntimeException("必须要使用一个AutoRenderedViewModel啊");
            }
        }
    }

    /**
     * 包裹一层处理发布Event的异常
     * @param e event
     */
    public void postEvent(Object e){
        // The token check sits outside the try, so a BaseEvent without a token always reaches the
        // caller, while exceptions from post are only logged.
        if(e instanceof BaseEvent && ((BaseEvent)e).getToken()==null){
            throw new RuntimeException("BaseEven 必须设置 EventToken");
        }
        try {
            eventBus.post(e);
        }catch (Exception err){
            Timber.e(err,"post event处理错误");
        }
    }

    /**
     * Valid only after setViewModel; viewModel is null until then. getHostActivity and getContext
     * return the same activity.
     */
    public Activity getActivity() {
        return viewModel.getActivity();
    }

    public Activity getHostActivity() {
        return viewModel.getActivity();
    }

    public Context getContext() {
        return viewModel.getActivity();
    }
}
