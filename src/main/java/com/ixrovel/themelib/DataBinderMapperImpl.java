package com.ixrovel.themelib;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding mapper of the themelib module. The module has no data-binding layouts (its screens
 * use plain view bindings), so it maps no layout; it names its BR ids and hands on to the
 * base adapters' mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseArray<String> brNames = new SparseArray<>(5);

    static {
        brNames.put(BR._all, "_all");
        brNames.put(BR.dataItem, "dataItem");
        brNames.put(BR.itemClickListener, "itemClickListener");
        brNames.put(BR.themeList, "themeList");
        brNames.put(BR.viewModel, "viewModel");
    }

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return brNames.get(id);
    }
}
