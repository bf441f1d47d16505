/*
 * Holds a direct reference to the layout's single TextView, passed in through the constructor and
 * kept final, on top of the ViewDataBinding base that the concrete subclass completes.
 */
package com.ixrovel.customthemelib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCustomAppThemeBinding extends ViewDataBinding {

    @NonNull
    public final TextView textView;

    public ActivityCustomAppThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

}
