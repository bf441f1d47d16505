/*
 * Shows countries built from two parallel string resource arrays. A tap returns that country's
 * code as the countrycode result, stores its name under L and its code under APP_LANGAUGE, and
 * reapplies the app language before closing.
 */
package com.ixrovel.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixrovel.adapter.CountryListArrayAdapter;
import com.ixrovel.model.Country;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryListActivity extends AppCompatActivity {

    public List countries;
    public static String countryCodeExtra = "countrycode";
    public String[] countryNames;
    public String[] countryCodes;

    /**
     * Names and codes are paired by index, and the loop runs over the code array's length. The
     * names array must therefore have at least as many entries, or it throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void loadCountries(){
        countries= new ArrayList();

        countryNames = getResources().getStringArray(com.ixrovel.themelib.R.array.country_names);
        countryCodes = getResources().getStringArray(com.ixrovel.themelib.R.array.country_codes);

        for (int i = 0; i<countryCodes.length; i++){
            countries.add(new com.ixrovel.model.Country(countryNames[i], countryCodes[i]));
        }

    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so the layout inflates with the chosen
        // locale's strings.
        AppUtils.setAppLanguage(getApplicationContext());
        setContentView(com.ixrovel.R.layout.activity_country_list);
        Toolbar toolbar = findViewById(com.ixrovel.R.id.my_toolbar);
        setSupportActionBar(toolbar);

        loadCountries();
        // The adapter is built from the same list that the click handler indexes, so a row
        // position maps straight to its Country.
        CountryListArrayAdapter countryAdapter = new CountryListArrayAdapter(this,countries);

        ListView countrylistView = findViewById(com.ixrovel.R.id.countrylistView3);

        countrylistView.setAdapter(countryAdapter);

        countrylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Country country = (Country) getCountries(CountryListActivity.this).get(i);
                Intent returnIntent = new Intent();
                returnIntent.putExtra(countryCodeExtra, country.getCode());
                setResult(Activity.RESULT_OK, returnIntent);
                // The name and code are saved before setAppLanguage runs, so the call below picks
                // up the new choice.
                AppThemePrefrences.SetSharedPreference(CountryListActivity.this.getApplicationContext(), "L", country.getName());
                AppThemePrefrences.SetSharedPreference(CountryListActivity.this.getApplicationContext(), "APP_LANGAUGE", country.getCode());
                AppUtils.setAppLanguage(getApplicationContext());
                finish();

            }
        });
    }

    public static List getCountries(CountryListActivity countryListActivity) {
        return countryListActivity.countries;
    }
}
