package cn.sylenix.campus.ui.module.profileedit;

import android.view.View;
import android.widget.AdapterView;

import cn.sylenix.campus.ui.base.GeneralController;

/**
 * A tap on a row picks that place; the bundle then lists the next level or, after a city, closes
 * the picker.
 */
public class CitySelectorController extends GeneralController<CitySelectorViewBundle> {

    @Override
    protected void initView() {
        viewModel.vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewModel.selectCity(position);
            }
        });
    }
}
