/*
 * Drives a drill-down city list. cityStack holds the choices made so far, render lists the
 * children of the last choice, and selectCity appends the tapped entry and renders again. When the
 * last choice has no children, the first two choices are stored as the user's province and city in
 * the register model and the activity finishes. onInit must run before render, since
 * populateAdapter uses the adapter it creates.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CitySelectorViewBundle extends ViewBundle {
    public static final String ITEM_KEY = "ITEM";
    private SimpleAdapter adapter;
    private ArrayList<Map<String,String>> adapterData=new ArrayList<>();
    /**
     * getLast returns null on an empty list instead of throwing, so the first render passes null
     * to CityData.getSubList; poll returns a new CityData instead of null when the list is empty.
     */
    private LinkedList<CityData> cityStack = new LinkedList<CityData>() {
        @Nullable @Override
        public CityData getLast() {
            return safeLast();
        }

        @Override
        public CityData poll() {
            return pollOrNew();
        }

        @Nullable
        public CityData safeLast() {
            CityData result = null;
            try {
                result = super.getLast();
            } catch (Throwable ignore) {
            }
            return result;
        }

        public CityData pollOrNew() {
            CityData cityData = super.poll();
            if (cityData == null)
                cityData = new CityData();
            return cityData;
        }
    };
    /**
     * Rows currently shown; an index here matches the adapter row position passed to selectCity.
     */
    private List<CityData> subCities = new ArrayList<CityData>();

    @Bind(R.id.list_view) public ListView vListView;

    @Override protected void onInit() {
        super.onInit();
        adapter=new SimpleAdapter(getActivity(),
                adapterData, R.layout.view_string_selector_list_item, new String[]{ITEM_KEY}, new int[]{R.id.text});
        vListView.setAdapter(adapter);
    }

    @Override public ViewModel render() {

        subCities = CityData.getSubList(cityStack.getLast());
        if(CollectionUtil.isNullOrEmpty(subCities)){
            User user = App.getApplicationComponent().getRegisterModel().loadUser();
            try {
                // poll takes from the head, so the first choice becomes the province and the
                // second the city. With a single choice, the city comes from a fresh CityData. Any
                // exception is only logged before finishing.
                user.setProvince(cityStack.poll().name);
                user.setCity(cityStack.poll().name);
            } catch (Exception e) {
                Timber.d(e,"wtf");
            }
            Timber.d("用户的家乡  %s %s",user.getProvince(),user.getCity());
            getActivity().finish();
        }else{
            populateAdapter(subCities);
        }
        return this;
    }

    /**
     * Each row is a map of ITEM_KEY to the city name, the key the adapter maps onto R.id.text; the
     * list is rebuilt in place because the adapter holds this same list.
     */
    private ArrayList<Map<String,String>> populateAdapter(List<CityData> subCities){
        adapterData.clear();
        for(CityData city:subCities){
            Map<String, String> item=new HashMap<>();
            item.put(ITEM_KEY,city.name);
            adapterData.add(item);
        }
        adapter.notifyDataSetChanged();
        return adapterData;
    }

    public LinkedList<CityData> getCityStack() {
        return cityStack;
    }

    /**
     * An index outside subCities throws before anything is appended.
     */
    public void selectCity(int index) {
        cityStack.add(subCities.get(index));
        render();
    }

}
