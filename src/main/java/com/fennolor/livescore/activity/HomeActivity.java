/*
 * Hosts the main screen: a header, a five-tab footer and a frame whose fragment is swapped when a
 * tab is tapped, plus a banner and two interstitial ad sources. onCreate applies the stored theme,
 * then runs initFields, measureScreen, computeSizes and bindViews in that order, and each step
 * fills fields the next one reads. A tab tap goes through onClick to selectTab, which recolours
 * the footer and replaces the fragment, then to refreshBanner and showInterstitial.
 * showInterstitial counts clicks through CountPreferences and, on the eighth, shows whichever
 * interstitial has loaded, reloading it after it closes.
 */
package com.fennolor.livescore.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.preferences.CountPreferences;
import com.fennolor.livescore.fragment.MatchesFragment;
import com.fennolor.livescore.fragment.NewsFragment;
import com.fennolor.livescore.fragment.PointsTableFragment;
import com.fennolor.livescore.fragment.SquadsFragment;
import com.fennolor.livescore.fragment.StatsFragment;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set in initFields on every onCreate, so getInstance returns the most recently created
     * HomeActivity, or null before the first one.
     */
    private static HomeActivity instance = null;
    String tag = "HomeActivity";
    private Activity activity;
    private CountPreferences settings;
    private Resources resources;

    private int screenWidth;
    private int screenHeight;
    private int smallSpacing;
    private int mediumSpacing;
    private int headerPadding;
    private int iconSize;
    private int iconPadding;
    private int themeIconSize;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Fragment tags indexed by tab number 0 to 4; selectTab passes fragmentTags[index] to replace,
     * so this order must match the cases in selectTab.
     */
    private static String[] fragmentTags = {
        "homefragment",
        "newsfragment",
        "pointstablefragment",
        "squadsfragment",
        "statsfragment"
    };

    /**
     * Index of the tab whose fragment is showing; onClick compares against it so that tapping the
     * active tab does nothing.
     */
    private int currentTab = 0;

    private Typeface footerTypeface;
    private Typeface headerTypeface;
    private Typeface contentTypeface;

    private View adLayout;
    private FrameLayout frameHome;
    private LinearLayout layoutHome;
    private ImageView imgHome;
    private TextView textHome;
    private LinearLayout layoutNews;
    private ImageView imgNews;
    private TextView textNews;
    private LinearLayout layoutPoints;
    private ImageView imgPoints;
    private TextView textPoints;
    private LinearLayout layoutSquads;
    private ImageView imgSquads;
    private TextView textSquads;
    private LinearLayout layoutStats;
    private ImageView imgStats;
    private TextView textStats;
    private TextView textHeader;
    private ImageView imgChangeTheme;

    private AdBannerHelper bannerAd;
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    public static HomeActivity getInstance() {
        return instance;
    }

    /**
     * Must run before setContentView, because setTheme only affects views inflated after it; it
     * also creates settings, which bindViews, onClick and showInterstitial read. Theme 2 selects
     * the white style, while 1 and any other stored value use AppTheme.
     */
    private void applyTheme() {
        settings = new CountPreferences(this);
        switch (settings.getTheme()) {
            case 1: {
                setTheme(R.style.AppTheme);
                break;
            }

            case 2: {
                setTheme(R.style.AppThemeWhite);
                break;
            }

            default: {
                setTheme(R.style.AppTheme);
                break;
            }
        }
    }

    /**
     * Caches the activity, resources, three typefaces and the support fragment manager; bindViews
     * and selectTab read these, so it must run before both.
     */
    private void initFields() {
        instance = HomeActivity.this;
        activity = HomeActivity.this;
        resources = getResources();
        headerTypeface = UiUtils.getBoldTypeface(activity);
        footerTypeface = UiUtils.getMediumBoldTypeface(activity);
        contentTypeface = UiUtils.getRegularTypeface(activity);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Stores the default display's size in pixels, using Display.getSize from Jelly Bean on and
     * the deprecated getWidth/getHeight before it. The values feed computeSizes and are passed to
     * every tab fragment and dialog.
     */
    private void measureScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            android.graphics.Point size = new android.graphics.Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }

    /**
     * Derives paddings and icon sizes as percentages of the screen, truncated to int. Example for
     * 1080 x 1920: smallSpacing 1920*0.416/100 = 7.99 -> 7, mediumSpacing 20, headerPadding 39,
     * iconSize 1080*0.938/100 = 10.13 -> 10, iconPadding 50, themeIconSize 168.
     */
    private void computeSizes() {
        smallSpacing = (int) (screenHeight * 0.416 / 100d);
        mediumSpacing = (int) (screenHeight * 1.042 / 100d);
        headerPadding = (int) (screenHeight * 2.083 / 100d);
        iconSize = (int) (screenWidth * 0.938 / 100d);
        iconPadding = (int) (screenWidth * 4.688 / 100d);
        themeIconSize = (int) (screenWidth * 15.625 / 100d);
    }

    /**
     * Finds and sizes the header, the theme toggle and the footer views, then selects the first
     * tab and builds the ads. It relies on settings, typefaces, resources and the computed sizes
     * already being set.
     */
    private void bindViews() {
        textHeader = (TextView) findViewById(R.id.txt_header);
        textHeader.setPadding(iconPadding, headerPadding, iconPadding, headerPadding);
        textHeader.setTypeface(headerTypeface);

        imgChangeTheme = (ImageView) findViewById(R.id.img_change_theme);
        imgChangeTheme.getLayoutParams().width = themeIconSize;
        imgChangeTheme.getLayoutParams().height = themeIconSize;
        imgChangeTheme.setPadding(iconPadding,iconPadding,iconPadding,iconPadding);
        imgChangeTheme.setOnClickListener(this);
        // The toggle shows night_mode_on under theme 1 or any unknown value, and night_mode_off
        // under theme 2, following the same fallback as applyTheme.
        switch (settings.getTheme()) {
            case 1: {

                imgChangeTheme.setImageResource(R.drawable.night_mode_on);
                break;
            }

            case 2: {
                imgChangeTheme.setImageResource(R.drawable.night_mode_off);
                break;
            }

            default: {
                imgChangeTheme.setImageResource(R.drawable.night_mode_on);
                break;
            }
        }

        frameHome = (FrameLayout) findViewById(R.id.frame_home);

        layoutHome = (LinearLayout) findViewById(R.id.layout_home);
        // Each footer cell gets top and bottom padding of mediumSpacing + smallSpacing, e.g. 20 +
        // 7 = 27 px on a 1920 px tall screen.
        layoutHome.setPadding(0, mediumSpacing + smallSpacing, 0, mediumSpacing + smallSpacing);
        layoutHome.setOnClickListener(this);

        imgHome = (ImageView) findViewById(R.id.img_home);
        // Footer icons are square, iconPadding + iconSize on each side, e.g. 50 + 10 = 60 px on a
        // 1080 px wide screen.
        imgHome.getLayoutParams().width = iconPadding + iconSize;
        imgHome.getLayoutParams().height = iconPadding + iconSize;

        textHome = (TextView) findViewById(R.id.txt_home);
        textHome.setPadding(0, smallSpacing, 0, 0);
        textHome.setTypeface(footerTypeface);

        layoutNews = (LinearLayout) findViewById(R.id.layout_news);
        layoutNews.setPadding(0, mediumSpacing + smallSpacing, 0, mediumSpacing + smallSpacing);
        layoutNews.setOnClickListener(this);

        imgNews = (ImageView) findViewById(R.id.img_news);
        imgNews.getLayoutParams().width = iconPadding + iconSize;
        imgNews.getLayoutParams().height = iconPadding + iconSize;
        // Only the news icon is inset, by a third of iconSize on each side (10 / 3 = 3 px in the
        // example above).
        imgNews.setPadding(iconSize / 3, iconSize / 3, iconSize / 3, iconSize / 3);

        textNews = (TextView) findViewById(R.id.txt_news);
        textNews.setPadding(0, smallSpacing, 0, 0);
        textNews.setTypeface(footerTypeface);

        layoutPoints = (LinearLayout) findViewById(R.id.layout_points);
        layoutPoints.setPadding(0, mediumSpacing + smallSpacing, 0, mediumSpacing + smallSpacing);
        layoutPoints.setOnClickListener(this);

        imgPoints = (ImageView) findViewById(R.id.img_points);
        imgPoints.getLayoutParams().width = iconPadding + iconSize;
        imgPoints.getLayoutParams().height = iconPadding + iconSize;

        textPoints = (TextView) findViewById(R.id.txt_points);
        textPoints.setPadding(0, smallSpacing, 0, 0);
        textPoints.setTypeface(footerTypeface);

        layoutSquads = (LinearLayout) findViewById(R.id.layout_squads);
        layoutSquads.setPadding(0, mediumSpacing + smallSpacing, 0, mediumSpacing + smallSpacing);
        layoutSquads.setOnClickListener(this);

        imgSquads = (ImageView) findViewById(R.id.img_squads);
        imgSquads.getLayoutParams().width = iconPadding + iconSize;
        imgSquads.getLayoutParams().height = iconPadding + iconSize;

        textSquads = (TextView) findViewById(R.id.txt_squads);
        textSquads.setPadding(0, smallSpacing, 0, 0);
        textSquads.setTypeface(footerTypeface);

        layoutStats = (LinearLayout) findViewById(R.id.layout_stats);
        layoutStats.setPadding(0, mediumSpacing + smallSpacing, 0, mediumSpacing + smallSpacing);
        layoutStats.setOnClickListener(this);

        imgStats = (ImageView) findViewById(R.id.img_stats);
        imgStats.getLayoutParams().width = iconPadding + iconSize;
        imgStats.getLayoutParams().height = iconPadding + iconSize;

        textStats = (TextView) findViewById(R.id.txt_stats);
        textStats.setPadding(0, smallSpacing, 0, 0);
        textStats.setTypeface(footerTypeface);

        // Must come after every footer label and icon is bound, since selectTab recolours all
        // five; it also commits the matches fragment into frame_home.
        selectTab(0);

        adLayout = findViewById(R.id.layout_ad);
        // The banner helper is given the ad container; refreshBanner later calls refreshAd on it.
        bannerAd = new AdBannerHelper(activity, resources, adLayout);



        // Both interstitials start loading here, so one may already be ready when showInterstitial
        // reaches its eighth click.
        facebookInterstitial = new InterstitialAd(this, resources.getString(R.string.FB_FULL_SCREEN_PLACEMENT_ID));
        loadFacebookAd();

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(resources.getString(R.string.ADMOB_FULL_SCREEN_UNIT_ID));
        loadAdMobAd();
    }

    /**
     * Requests a Facebook interstitial only when none is loaded, so calling it while an ad is
     * ready does not request another.
     */
    private void loadFacebookAd() {
        if (!facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.loadAd();
        }
    }

    /**
     * Same guard for AdMob: a default AdRequest is sent only when no ad is loaded.
     */
    private void loadAdMobAd() {
        if (!adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * afterRefresh selects which of two independent counters is advanced, so refresh clicks and
     * tab clicks reach eight separately. Example: a counter at 7 is incremented to 8, reset to 0
     * and show is set; the next seven calls only count.
     */
    public void showInterstitial(boolean afterRefresh) {
        // Any exception, including one from the preference calls, is swallowed and the method
        // simply returns.
        try {
            boolean show = false;
            // an interstitial is shown on every 8th counted click
            if (afterRefresh) {
                settings.setAdRefreshAfterClick(settings.getAdRefreshAfterClick() + 1);
                if (settings.getAdRefreshAfterClick() >= 8) {
                    settings.setAdRefreshAfterClick(0);
                    show = true;
                }
            } else {
                settings.setAdAfterClick(settings.getAdAfterClick() + 1);
                if (settings.getAdAfterClick() >= 8) {
                    settings.setAdAfterClick(0);
                    show = true;
                }
            }

            if (show) {
                // new Handler() binds to the calling thread's looper, so when this is called from
                // onClick the runnable runs on the UI thread 200 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // AdMob is preferred and Facebook is tried only when AdMob has nothing
                        // loaded. If neither is ready, no ad is shown for this round, the counter
                        // having already been reset, and an AdMob load is requested instead.
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    loadAdMobAd();
                                }
                            });
                            adMobInterstitial.show();
                        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            // Only dismissal is handled, which triggers a reload; the other
                            // callbacks are left empty.
                            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    loadFacebookAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                            facebookInterstitial.show();
                        } else {
                            loadAdMobAd();
                        }
                    }
                }, 200);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets all five footer labels and icons to the theme's text_footer colour, then paints the
     * chosen one green, sets the header title and swaps in that tab's fragment. Needs the views
     * from bindViews, the resources and fragmentManager from initFields, and the measured screen
     * size.
     */
    public void selectTab(int index) {
        textHome.setTextColor(UiUtils.resolveThemeColor(R.attr.text_footer, activity));
        textNews.setTextColor(UiUtils.resolveThemeColor(R.attr.text_footer, activity));
        textPoints.setTextColor(UiUtils.resolveThemeColor(R.attr.text_footer, activity));
        textSquads.setTextColor(UiUtils.resolveThemeColor(R.attr.text_footer, activity));
        textStats.setTextColor(UiUtils.resolveThemeColor(R.attr.text_footer, activity));

        // Clearing the filter and applying SRC_IN tints each icon with the footer colour; the
        // selected icon is retinted green with SRC_ATOP below.
        imgHome.setColorFilter(null);
        imgHome.setColorFilter(UiUtils.resolveThemeColor(R.attr.text_footer, activity), PorterDuff.Mode.SRC_IN);
        imgNews.setColorFilter(null);
        imgNews.setColorFilter(UiUtils.resolveThemeColor(R.attr.text_footer, activity), PorterDuff.Mode.SRC_IN);
        imgPoints.setColorFilter(null);
        imgPoints.setColorFilter(UiUtils.resolveThemeColor(R.attr.text_footer, activity), PorterDuff.Mode.SRC_IN);
        imgSquads.setColorFilter(null);
        imgSquads.setColorFilter(UiUtils.resolveThemeColor(R.attr.text_footer, activity), PorterDuff.Mode.SRC_IN);
        imgStats.setColorFilter(null);
        imgStats.setColorFilter(UiUtils.resolveThemeColor(R.attr.text_footer, activity), PorterDuff.Mode.SRC_IN);

        Fragment fragment = null;
        // Each case also records currentTab, which onClick uses to ignore taps on the active tab.
        switch (index) {
            case 0:
                currentTab = 0;
                textHeader.setText(SecureStrings.appDisplayName);
                textHome.setTextColor(resources.getColor(R.color.colorGreen));
                imgHome.setColorFilter(null);
                imgHome.setColorFilter(resources.getColor(R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                // falls through to the home fragment
            default:
                // Every selection builds a fresh fragment instance with the screen size and this
                // activity; no existing fragment is looked up or reused.
                fragment = MatchesFragment.newInstance(screenWidth, screenHeight, this);

                break;
            case 1:
                currentTab = 1;
                textHeader.setText(resources.getString(R.string.tab_news_full));
                textNews.setTextColor(resources.getColor(R.color.colorGreen));
                imgNews.setColorFilter(null);
                imgNews.setColorFilter(resources.getColor(R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                fragment = NewsFragment.newInstance(screenWidth, screenHeight, this);
                break;
            case 2:
                currentTab = 2;
                textHeader.setText(resources.getString(R.string.tab_points_full));
                textPoints.setTextColor(resources.getColor(R.color.colorGreen));
                imgPoints.setColorFilter(null);
                imgPoints.setColorFilter(resources.getColor(R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                fragment = PointsTableFragment.newInstance(screenWidth, screenHeight, this);
                break;
            case 3:
                currentTab = 3;
                textHeader.setText(resources.getString(R.string.tab_squads_full));
                textSquads.setTextColor(resources.getColor(R.color.colorGreen));
                imgSquads.setColorFilter(null);
                imgSquads.setColorFilter(resources.getColor(R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                fragment = SquadsFragment.newInstance(screenWidth, screenHeight, this);
                break;
            case 4:
                currentTab = 4;
                textHeader.setText(resources.getString(R.string.tab_stats_full));
                textStats.setTextColor(resources.getColor(R.color.colorGreen));
                imgStats.setColorFilter(null);
                imgStats.setColorFilter(resources.getColor(R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                fragment = StatsFragment.newInstance(screenWidth, screenHeight, this);
                break;
        }

        if (fragment != null) {
            // replace removes whatever is in frame_home and adds the new fragment under
            // fragmentTags[index] with a fade; commit schedules the change rather than running it
            // immediately.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_home, fragment, fragmentTags[index]);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit();
        }
    }

    /**
     * Does nothing before bindViews has created the helper, and swallows any exception it throws.
     */
    public void refreshBanner() {
        try {
            if (bannerAd != null) {
                bannerAd.refreshAd();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the rate-us dialog in place of the default back handling; super is not called, so the
     * back key alone does not close this activity.
     */
    @Override
    public void onBackPressed() {
        try {
            UiUtils.showRateUsDialog(activity, screenWidth, screenHeight);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        // Flips between theme 1 and 2 (any other value becomes 1), then starts a new HomeActivity
        // and finishes this one, because the theme is only applied in onCreate.
        if (view == imgChangeTheme) {
            if (settings.getTheme() == 1) {
                settings.setTheme(2);
            } else {
                settings.setTheme(1);
            }

            Intent homeIntent = new Intent(activity, HomeActivity.class);
            activity.startActivity(homeIntent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            activity.finish();
        }

        // Each tab cell acts only when it is not the current tab: it selects the tab, refreshes
        // the banner, then counts a click toward the interstitial with afterRefresh false.
        if (view == layoutHome && currentTab != 0) {
            selectTab(0);
            refreshBanner();
            try {
                showInterstitial(false);
            } catch (Exception ignored) {
            }
        }

        if (view == layoutNews && currentTab != 1) {
            selectTab(1);
            refreshBanner();
            try {
                showInterstitial(false);
            } catch (Exception ignored) {
            }
        }

        if (view == layoutPoints && currentTab != 2) {
            selectTab(2);
            refreshBanner();
            try {
                showInterstitial(false);
            } catch (Exception ignored) {
            }
        }

        if (view == layoutSquads && currentTab != 3) {
            selectTab(3);
            refreshBanner();
            try {
                showInterstitial(false);
            } catch (Exception ignored) {
            }
        }

        if (view == layoutStats && currentTab != 4) {
            selectTab(4);
            refreshBanner();
            try {
                showInterstitial(false);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyTheme must precede setContentView so the chosen style is used for inflation; it
        // also creates settings, which bindViews reads.
        applyTheme();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_home);

        // Order matters: initFields supplies resources and typefaces, measureScreen the pixel
        // size, computeSizes the paddings, and bindViews consumes them all.
        initFields();
        measureScreen();
        computeSizes();
        bindViews();

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            long versionCode = 0;
            // getLongVersionCode exists from Android P on; older releases only have the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pInfo.getLongVersionCode();
            } else {
                versionCode = pInfo.versionCode;
            }
            // The update dialog appears only when forceUpdateVersion is greater than the installed
            // version code. Any failure here is printed and does not stop startup.
            if (SecureStrings.forceUpdateVersion > versionCode) {
                UiUtils.showUpdateAppDialog(activity, screenWidth, screenHeight, headerTypeface, contentTypeface);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner and the Facebook interstitial before the superclass teardown; the
        // null checks cover the case where bindViews never created them.
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }
}
