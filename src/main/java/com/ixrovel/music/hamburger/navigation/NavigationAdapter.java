/*
 * Turns a list of NavigationItemAdapter rows into a drawer menu. Position 0 is a header with a
 * premium tag and a night-mode switch, and the menu items follow it. When the user is not premium
 * and cross-promotion data is stored, an extra "more apps" row sits at position 2.
 * getItemViewType, onBindViewHolder and ViewHolder.onClick all apply the same adOffset shift, so a
 * given adapter position maps to the same item index when it is drawn and when it is reported to
 * the OnItemClickListener. premiumStatus is filled in the constructor and again by refreshItems,
 * and the header reads it each time it binds.
 */
package com.ixrovel.music.hamburger.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovel.Constants;
import com.ixrovel.crosspromotion.SharedPreferenceHelper;
import com.ixrovel.music.R;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hotapp.HamCpDataResponse;
import com.ixrovel.music.musicplayer.AppPrefrences;
import com.ixrovel.music.paid.PremiumPackScreenNot;
import com.ixrovel.themelib.AppDataResponse;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelibrary.hotapp.HotAppActivity;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static Log LOG = LogFactory.getLog(NavigationAdapter.class);
    /**
     * View type ids returned by getItemViewType. Every ordinary menu row uses typeCounter.
     */
    static final int typeHeader = 0;
    static final int typeCounter = 3;
    static final int typeMoreApp = 1;
    private final List items;
    private final Activity activity;
    int selectedItemBg = 0;
    int transparentColor = 0;
    boolean supportsLollipop = true;
    public boolean showMoreApp = false;
    /**
     * Number of extra rows inserted between menu items, either 0 or 1. getItemCount,
     * onBindViewHolder and the click mapping all add or subtract it, so it must agree with
     * showMoreApp.
     */
    public int adOffset = 0;
    public HamCpDataResponse hamCpData;
    /**
     * VHMoreApp reads this only in its constructor, so a new value must be set before that row is
     * first created.
     */
    public String moreAppCount = "6";
    private OnItemClickListener onItemClickListener;
    private ColorStateList itemColors;
    /**
     * Read only when a VHGame row binds or is clicked. An empty or null value hides that row.
     */
    public String gameUrl;
    /**
     * Holds null, "AD_FREE" or "UNLOCK_ALL"; the header's tag text is chosen from it.
     */
    public String premiumStatus;
    AppDataResponse crossPromotionData;

    public NavigationAdapter(Activity activity, List<NavigationItemAdapter> items) {
        this.items = items;
        this.activity = activity;
        transparentColor = activity.getResources().getColor(R.color.transparent);
        supportsLollipop = ThemeUtils.isGreaterThanEqualsLollipop();
        getSelectedItemBg();
        itemColors = ThemeUtils.getColorState(activity);


        // The unlock-all check runs second, so it wins when both checks pass. If neither passes,
        // premiumStatus stays null and the header shows the remove-ad label.
        if (com.ixrovel.themelib.ThemeUtils.isPremiumUser())
        {
            premiumStatus="AD_FREE";
        }
        if (com.ixrovel.themelib.ThemeUtils.isTruePremiumUser(activity))
        {
            premiumStatus="UNLOCK_ALL";
        }

        crossPromotionData = SharedPreferenceHelper.Companion.getCrossPromotionData(activity);
        // The more-apps row appears only for non-premium users who have cached cross-promotion
        // data.
        if (!ThemeUtils.isPremiumUser() && crossPromotionData != null) {
            showMoreApp = true;
            adOffset = 1;
        } else {
            showMoreApp = false;
            adOffset = 0;
        }
    }

    @Override
    public int getItemCount() {
          // Header, plus menu items, plus the optional more-apps row. For example, 16 items with
          // the more-apps row give 16 + 1 + 1 = 18 positions.
          return items.size() + 1 + adOffset;

    }


    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
        {
            return typeHeader;
        }
        else
        {

            // With the more-apps row, the layout is header at 0, first item at 1, more-apps at 2,
            // and the remaining items from 3 on. Without it, every position after 0 is a menu row.
            if (!showMoreApp || position != 2)
                return typeCounter;
            else return typeMoreApp;
        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private boolean isPositionHeader(int position) {

        if (position == 0) {
            return true;
        }
        return false;
    }


    /**
     * Night mode uses the night checked-row colour. Day mode uses semi-transparent in gradient
     * mode and light gray otherwise.
     */
    private void getSelectedItemBg() {
        if (!ThemeUtils.checkNightMode(activity)) {
            if (!ThemeUtils.checkGradientMode(activity))
            {
                selectedItemBg = activity.getResources().getColor(com.ixrovel.themelib.R.color.material_gray_100);
            }
            else
            {
                selectedItemBg = activity.getResources().getColor(com.ixrovel.themelib.R.color.semi_transparent_25);
            }

        } else {
            selectedItemBg = activity.getResources().getColor(com.ixrovel.themelib.R.color.night_mode_bg_checkednav);
        }
    }


    public class VHHeader extends RecyclerView.ViewHolder {
        public final View rowView;
        public TextView vipTagView;
        public ImageView iconView;
        public TextView titleView;
        public View headerContainer;
        public SwitchCompat nightModeSwitch;


        public VHHeader(View v) {
            super(v);
            rowView = v;
            iconView = v.findViewById(R.id.imageView);
            titleView = v.findViewById(R.id.textView9);
            headerContainer = v.findViewById(R.id.navigation_header_container);
            vipTagView = v.findViewById(R.id.vipTagImage);
            // Opens the premium screen only while the activity is alive and the user lacks
            // unlock-all, so AD_FREE users can still tap to upgrade.
            vipTagView.setOnClickListener(view -> {
                if (ThemeUtils.getActivityIsAlive(activity)) {
                    if (!ThemeUtils.isTruePremiumUser(activity)) {
                        PremiumPackScreenNot.Companion.launch(activity, false, "home_screen_hamburger_remove_ad");
                        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(activity,"BTN_Upgrade_Premium", ConstantStrings.COMING_FROM,"Screen_Sidemenu_RemoveAds");
                    }
                }

            });

            nightModeSwitch = v.findViewById(R.id.checkBoxCustomized12);
            // The checked state is set before the listener is attached below, so this initial
            // setChecked writes no preference and triggers no restart.
            if (ThemeUtils.checkNightMode(activity)) {
                nightModeSwitch.setChecked(true);
            } else {
                nightModeSwitch.setChecked(false);
            }
            // Either branch stores the new mode in both the app preferences and the theme config
            // map, then rebuilds the activity so the theme takes effect.
            nightModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    AppPrefrences.putBoolean(activity, "NIGHT_MODE", true);
                    AppThemePrefrences.getAppConfig().put("NIGHT_MODE", true);
                    restartFromHeader();
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(activity, "BTN_Sidemenu_NightMode");
                } else {
                    AppPrefrences.putBoolean(activity, "NIGHT_MODE", false);
                    AppThemePrefrences.getAppConfig().put("NIGHT_MODE", false);
                    restartFromHeader();
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(activity, "BTN_Sidemenu_DayMode");
                }

            });



        }


        private void restartFromHeader() {
            final DrawerLayout mDrawer = activity.findViewById(R.id.drawer_layout);
            // Only an open drawer is closed; a missing drawer layout is skipped, and the restart
            // is still posted.
            if (mDrawer != null && mDrawer.isDrawerOpen(Gravity.START)) {
                mDrawer.closeDrawer(Gravity.START);
            }
            // Runs 150 ms later on the thread that created the Handler. CLEAR_TOP, NEW_TASK and
            // CLEAR_TASK rebuild BaseActivity in a fresh task so the new theme applies everywhere.
            new Handler().postDelayed(() -> {
                activity.finish();
                Intent intent = new Intent(activity, BaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(
                        com.ixrovel.themelib.R.anim.fade_in,
                        com.ixrovel.themelib.R.anim.fade_out);
            }, 150);

        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rowView;
        public TextView titleView;
        public ImageView iconView;
        public TextView counterView;
        public LinearLayout menuRow;
        private final int rowHeight;


        public ViewHolder(View v) {
            super(v);
            rowView = v;
            // The row's inflated height is remembered here, falling back to WRAP_CONTENT.
            // onBindViewHolder restores it, because hidden rows are collapsed to height 0 and
            // holders are reused.
            rowHeight = v.getLayoutParams() != null ? v.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView = v.findViewById(R.id.title);
            iconView = rowView.findViewById(R.id.icon);
            counterView = rowView.findViewById(R.id.counter);
            menuRow = rowView.findViewById(R.id.ns_menu_row);
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Converts an adapter position back to an item index. Positions above 1 also drop
                // the more-apps row. With adOffset 1, position 3 gives 3 - 1 - 1 = 1 and position
                // 1 gives 0, matching how onBindViewHolder drew them.
                if (getAdapterPosition() > 1) {
                    onItemClickListener.onItemClick(v, getAdapterPosition() - 1 - adOffset);
                } else {
                    onItemClickListener.onItemClick(v, getAdapterPosition() -1);
                }
            }
        }
    }

    public class VHAd extends RecyclerView.ViewHolder {
        public View rowView;
        public TextView appNameView;
        public ImageView appIconView;
        public TextView adLabelView;


        public VHAd(View v) {
            super(v);
            rowView = v;
            appNameView = v.findViewById(R.id.app_name);
            appIconView = rowView.findViewById(R.id.app_icon);
            adLabelView = rowView.findViewById(R.id.ad);


        }


    }

    public class VHMoreApp extends RecyclerView.ViewHolder {
        public View rowView;
        public  TextView counterView;

        public VHMoreApp(View v) {
            super(v);
            rowView = v;

            counterView = rowView.findViewById(R.id.counter);
            // Set once per holder, so later changes to moreAppCount appear only on newly created
            // holders.
            counterView.setText("" + moreAppCount);


        }


    }


    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed; that
     * exception is turned into false.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tries the market: scheme first. If no activity handles it, the same listing opens as a web
     * URL.
     */
    public void openPlayStore() {
        String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Any failure while opening the app's URL is swallowed, so the tap simply does nothing.
     */
    private void openAppUrl(final  AppDataResponse.AppInfoData appInfoData)
    {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfoData.getAppUrl())));

        } catch (Exception ignored)
        {

        }
    }

   public class VHGame extends RecyclerView.ViewHolder {
        public final View rowView;


        public VHGame(View view) {
            super(view);
            this.rowView = view;

        }
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Re-reads the premium state the header shows (after a purchase or restore) and redraws
     * every row.
     */
    public void refreshItems() {
        // Reset first, so a user who is no longer premium falls back to the remove-ad label.
        premiumStatus = null;
        if (ThemeUtils.isPremiumUser()) {
            premiumStatus = "AD_FREE";
        }
        if (ThemeUtils.isTruePremiumUser(activity)) {
            premiumStatus = "UNLOCK_ALL";
        }
        notifyDataSetChanged();
    }

    /**
     * Indexes the items list directly, not adapter positions, then redraws every row.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            ((NavigationItemAdapter) items.get(i)).selected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * position is an index into items, not an adapter position. An out-of-range index throws, the
     * exception is swallowed, and no redraw happens.
     */
    public void setItemSelected(int position, boolean isSelected) {
        try {
            if (items != null) {
                ((NavigationItemAdapter) items.get(position)).selected = isSelected;
                notifyDataSetChanged();
            }
        } catch ( Exception ignored)
        {
        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof ViewHolder) {


            // Removes the more-apps shift, then drops the header below. With adOffset 1, position
            // 3 becomes 2, moreApp is 1, and the item index is 1. Position 1 becomes 0 and maps to
            // item 0. With adOffset 0, position 3 also reaches item 1.
            if (position > 0) {
                position = position - adOffset;
            }

            int moreApp=0;

            if (position > 0) {
                moreApp = 1;
            }

            int itemPositionFinal = position > 0 ? position - moreApp : 0;

            NavigationItemAdapter item = (NavigationItemAdapter) items.get(itemPositionFinal);
            ViewHolder vh = (NavigationAdapter.ViewHolder) holder;

            try {

                if (vh.titleView != null) {
                    vh.titleView.setText(item.title);
                }

                if (vh.iconView != null) {
                    if (item.iconRes != 0) {
                        vh.iconView.setVisibility(View.VISIBLE);

                        vh.iconView.setImageResource(item.iconRes);
                    } else {
                        vh.iconView.setVisibility(View.GONE);
                    }
                }

                // Compares the shifted position, so the counter shows for item indexes 1 and 3
                // whether or not the more-apps row is present.
                if (position == 2 || position == 4) {
                    vh.counterView.setVisibility(View.VISIBLE);
                } else {
                    vh.counterView.setVisibility(View.GONE);
                }


                // Restores visibility and the original height before the checks below. Without
                // this, a reused holder that was collapsed for a hidden row would stay hidden.
                vh.rowView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams rowParams = vh.rowView.getLayoutParams();
                if (rowParams != null) {
                    rowParams.height = vh.rowHeight;
                    vh.rowView.setLayoutParams(rowParams);
                }

                // Titles are matched case-insensitively. The game row is hidden on low-memory or
                // old devices and for premium users.
                if ("Play Game".equalsIgnoreCase(item.title)) {

                    // The row is set to GONE and also shrunk to height 0, so no empty gap remains
                    // in the list.
                    if (ThemeUtils.isLowMemoryOrOldDevice(3,true) || ThemeUtils.isPremiumUser()) {
                        vh.rowView.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = vh.rowView.getLayoutParams();
                        if (params != null) {
                            params.height = 0;
                            vh.rowView.setLayoutParams(params);
                        }

                    }


                } else if (!ThemeUtils.showAppTheme() && "Theme".equalsIgnoreCase(item.title)) {

                    vh.rowView.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = vh.rowView.getLayoutParams();
                    if (params != null) {
                        params.height = 0;
                        vh.rowView.setLayoutParams(params);
                    }

                }

            } catch (Exception ignored) {


            }


        } else if (holder instanceof NavigationAdapter.VHHeader) {
            NavigationAdapter.VHHeader vh1 = (NavigationAdapter.VHHeader) holder;

            // Unlock-all shows "Premium", ad-free shows "UPGRADE", and anything else shows the
            // remove-ad string. The tag is made visible in all three cases.
            if (premiumStatus != null && premiumStatus.equalsIgnoreCase("UNLOCK_ALL"))
            {
                vh1.vipTagView.setVisibility(View.VISIBLE);
                vh1.vipTagView.setText("Premium");
            }
            else if (premiumStatus != null && premiumStatus.equalsIgnoreCase("AD_FREE"))
            {
                vh1.vipTagView.setVisibility(View.VISIBLE);
                vh1.vipTagView.setText("UPGRADE");
            }
            else
            {
                vh1.vipTagView.setText(activity.getString(R.string.remove_ad));
                vh1.vipTagView.setVisibility(View.VISIBLE);
            }




            // Each tap runs the header action below.
            vh1.headerContainer.setOnClickListener(v -> {
                try {
                    View.OnClickListener headerAction = v1 -> {

                        // When the stored flag is true, the update dialog is shown. Otherwise the
                        // Play Store opens after 200 ms. The analytics event is sent in both
                        // cases.
                        if (AppPrefrences.getBoolean(activity, "UPDATE_DIALOG_NOT_SHOW"))
                        {
                            DialogUtils.showUpdateDialog(activity,false);
                        }
                        else {
                            new Handler().postDelayed(this::openPlayStore, 200);
                        }

                        NewFirebaseAnalyticsUtils.Companion.sendEvent(activity, "BTN_Sidemenu_MusicRocks");
                    };
                    headerAction.onClick(v);
                } catch (Exception e) {
                    android.util.Log.e("Erro on create", e.toString());
                }
            });

        }
        else if (holder instanceof NavigationAdapter.VHAd)
        {
            NavigationAdapter.VHAd vh1 = (NavigationAdapter.VHAd) holder;
            // hamCpData must be set before a VHAd binds, because the app data is read from it
            // without a null check.
            final AppDataResponse.AppInfoData appInfo = hamCpData.getAppData();

            // The ad label is shown only while the promoted app is not installed.
            if (isPackageInstalled(activity, appInfo.getPackageName())) {
                vh1.adLabelView.setVisibility(View.GONE);
            }
            else
            {
                vh1.adLabelView.setVisibility(View.VISIBLE);
            }



            vh1.appNameView.setText(appInfo.getAppName());
            Glide.with(activity).load(appInfo.getIconUrl()).into(vh1.appIconView);



            vh1.rowView.setOnClickListener(v -> {

                try {
                    // Launches the installed app directly. If starting it throws for any reason,
                    // the app's URL is opened instead.
                    Intent i = activity.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
                    activity.startActivity(i);

                } catch (Exception e) {
                    openAppUrl(appInfo);
                }

                NewFirebaseAnalyticsUtils.Companion.sendEvent(activity, "HAM_AD");
            });
        }
        else if (holder instanceof NavigationAdapter.VHMoreApp)
        {
            NavigationAdapter.VHMoreApp vh1 = (NavigationAdapter.VHMoreApp) holder;
            vh1.rowView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, HotAppActivity.class);
                activity.startActivity(intent);
                NewFirebaseAnalyticsUtils.Companion.sendEvent(activity, "HAM_MORE_APPS");
            });
        }

        else if (holder instanceof NavigationAdapter.VHGame)
        {
            VHGame vh1=(VHGame) holder;

            // The game row is shown only when gameUrl is non-empty.
            if (!TextUtils.isEmpty(gameUrl))
            {

                vh1.rowView.setVisibility(View.VISIBLE);
            }
            else
            {
                vh1.rowView.setVisibility(View.GONE);
            }

            vh1.rowView.setOnClickListener(v -> {


                boolean isNightMode=ThemeUtils.checkNightMode(vh1.rowView.getContext());
                android.util.Log.d("dark_theme_3", "" + isNightMode);
                // When online, the game opens in a Custom Tab or a web view, as remote config
                // decides. When offline, the offline status sheet is shown and no event is sent.
                if (Connectivity.isConnected(v.getContext()))
                {
                    if (RemotConfigUtils.getGameOnChromeTab(activity))
                        ThemeUtils.openUrlInCustomChromeTab(activity,gameUrl);
                    else
                        ThemeUtils.openUrlInWebView(activity, gameUrl);

                    NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(activity,"BTN_Game", "FROM_HAMBURGER","Icon_hamburger");
                }
                else {
                    Constants.showOfflineStatusSheet(activity);
                }

            });

        }



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // typeMoreApp is accepted only while showMoreApp is true. Any other unknown type throws a
        // RuntimeException.
        if (viewType == typeHeader) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.nav_header_base, viewGroup, false);
            return new NavigationAdapter.VHHeader(itemView);
        } else if (viewType == typeCounter) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.navigation_item_counter, viewGroup, false);
            return new NavigationAdapter.ViewHolder(itemView);
        } else
        {
            if ( showMoreApp && viewType==typeMoreApp) {
                return new NavigationAdapter.VHMoreApp(LayoutInflater.from(activity).inflate(R.layout.vh_more_app, viewGroup, false));
            }
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
    }


}
