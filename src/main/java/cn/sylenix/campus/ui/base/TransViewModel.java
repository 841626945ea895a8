/*
 * Launches activities on behalf of a view model, through its fragment when one is set and
 * otherwise through its activity.
 */
package cn.sylenix.campus.ui.base;

import android.content.Intent;

public abstract class TransViewModel extends ViewBundle {

    /**
     * Returns this instance typed as ViewModel, which the compiler accepts because ViewBundle is
     * assignable to ViewModel.
     */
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
            getFragment().startActivity(intent);
        }else{
            getActivity().startActivity(intent);
        }

    }

    /**
     * Launching through the fragment delivers the result to the fragment's onActivityResult rather
     * than the activity's.
     */
    public void startActivityForResult2(Intent intent, int requestCode){
        if(getFragment() !=null){
            getFragment().startActivityForResult(intent, requestCode);
        }else{
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

}
