package cn.sylenix.campus.ui.base;

import android.content.Intent;

import cn.sylenix.pan.GeneralViewModel;
import cn.sylenix.pan.ViewModel;

public class TransViewModel extends GeneralViewModel {

    /**
     * Returns itself, so this class serves as its own view model.
     */
    @Override
    public ViewModel getViewModel() {
        return this;

    }


    /**
     * 有Fragment时通过Fragment启动，否则通过Activity启动
     *
     * @param intent
     */
    public void startActivity2(Intent intent){
        if(getFragment() !=null){
            getFragment().a(intent);
        }else{
            getActivity().startActivity(intent);
        }

    }

    /**
     * Same routing as startActivity2: fragment first, and getActivity() is used only when there is
     * no fragment.
     */
    public void startActivityForResult2(Intent intent, int requestCode){
        if(getFragment() !=null){
            getFragment().a(intent, requestCode);
        }else{
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

}
