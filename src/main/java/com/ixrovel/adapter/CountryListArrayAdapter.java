/*
 * Lists countries in an ArrayAdapter and marks the row whose code matches the app's saved
 * language. That language comes from the "APP_LANGAUGE" preference, falling back to the device
 * locale's language when the preference is null. A marked row shows a check icon and larger bold
 * text. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.ixrovel.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.R;
import com.ixrovel.model.Country;
import com.ixrovel.themelib.AppThemePrefrences;

import java.util.List;
import java.util.Locale;

public class CountryListArrayAdapter extends ArrayAdapter<Country> {
    public final Activity activity;
    public final List countries;
    public String language="";

    public static class ViewHolder {
        public TextView name;
        public ImageView checkIcon;

    }
    public CountryListArrayAdapter(Activity activity, List<Country> countries) {
        super(activity,  R.layout.activity_countrycode_row, countries);
        this.activity = activity;
        this.countries=countries;
        // Read once here. getView replaces a null value with the locale language on first use and
        // keeps it.
        language = AppThemePrefrences.GetSharedPreference(activity, "APP_LANGAUGE");

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;

        // A new row inflates the layout and caches its views in the tag. A recycled row reuses the
        // cached holder.
        if(view==null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            view = inflater.inflate(R.layout.activity_countrycode_row, null);
            viewHolder = new ViewHolder();

            viewHolder.name   = (TextView) view.findViewById(com.ixrovel.themelib.R.id.name);
            viewHolder.checkIcon   = (ImageView) view.findViewById(com.ixrovel.themelib.R.id.check_icon);
            view.setTag(viewHolder);




        }
        else {

            viewHolder = (ViewHolder) view.getTag();
        }


        viewHolder.name.setText(((Country)countries.get(position)).getName());


        if (language==null)
        {
            language= Locale.getDefault().getLanguage();
        }

        // Both branches set the icon visibility, text size and typeface, so a recycled row never
        // keeps the previous row's highlight.
        if (((Country)countries.get(position)).getCode().equals(language))
        {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
            viewHolder.name.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else
        {
            viewHolder.checkIcon.setVisibility(View.GONE);
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            viewHolder.name.setTypeface(Typeface.DEFAULT);

        }



        return view;
    }
}
