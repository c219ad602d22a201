/*
 * Shows one statistics table, chosen by the stats_type and stats_header extras, in a portrait
 * screen with a banner ad. onCreate keeps a fixed order: theme, content view, resources, screen
 * size, dimensions derived from it, views, then the first load. A background task downloads JSON
 * with OkHttp, and on the main thread turns the chosen array into PlayerRow items whose columns
 * come from the comma-separated header and feedHeader strings. It then binds them to a new
 * StatsAdapter or shows a message. A swipe refresh reloads the data and also refreshes the banner.
 */
package com.fennolor.livescore.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.fennolor.livescore.R;
import com.fennolor.livescore.adapter.StatsAdapter;
import com.fennolor.livescore.model.PlayerRow;
import com.fennolor.livescore.preferences.CountPreferences;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Not read by any method here.
     */
    String logTag = "StatsDetailsActivity";
    private Activity activity;
    private Resources resources;
    private AdBannerHelper adHelper;
    private View adLayout;
    private int screenWidth;
    private int screenHeight;

    private TextView headerText;
    private ImageView backButton;

    private SwipeRefreshLayout swipeLayout;
    private ProgressBar progressBar;
    private TextView alertText;
    private RecyclerView dataList;
    private StatsAdapter adapter;

    private int vGapSmall;
    private int vGapMedium;
    private int vGapLarge;
    private int hGapSmall;
    private int hGapMedium;
    private int hGapLarge;
    private int hGapXLarge;
    private int iconSize;

    private String statsType;
    private String statsHeader;
    private Typeface typefaceHeader;
    private Typeface typefaceBody;
    private Typeface alertTypeface;

    private CountPreferences prefs;
    /**
     * Filled only by handleResult and read by bindList; it is cleared only after the JSON arrays
     * have been read successfully.
     */
    private ArrayList<PlayerRow> statItems = new ArrayList<>();

    /**
     * Must run before setContentView so the chosen style applies to the inflated views; theme 2
     * picks the white style and any other value the default.
     */
    private void applyTheme() {
        prefs = new CountPreferences(this);
        switch (prefs.getTheme()) {
            case 1:
            default:
                setTheme(R.style.AppTheme);
                break;
            case 2:
                setTheme(R.style.AppThemeWhite);
                break;
        }
    }

    /**
     * Shared end state for every failure or empty result: it stops the swipe spinner, hides the
     * progress bar and list, and shows the text.
     */
    private void showMessage(String message) {
        try {
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            alertText.setText(message);
            alertText.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a pull-to-refresh the list stays visible under the swipe spinner; a first load shows the
     * centred progress bar instead.
     */
    private void loadData(boolean isPullToRefresh) {
        if (!isPullToRefresh) {
            progressBar.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
        }
        alertText.setVisibility(View.GONE);

        // Without a network the task is never started and the message is shown at once.
        if (!UiUtils.isNetworkAvailable(this.activity))
            showMessage(resources.getString(R.string.alert_no_network));
        else
            new StatsFetchTask().execute();
    }

    private void initResources() {
        activity = this;
        resources = activity.getResources();
        typefaceHeader = UiUtils.getBoldTypeface(activity);
        typefaceBody = UiUtils.getMediumBoldTypeface(activity);
        alertTypeface = UiUtils.getRegularTypeface(activity);
    }

    /**
     * JELLY_BEAN and later read the size into a Point; older versions use the deprecated width and
     * height getters.
     */
    private void measureScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }

    /**
     * Truncated percentages of the screen. For 1080×1920: vGapSmall 20, vGapMedium 39, vGapLarge
     * 60, hGapSmall 27, hGapMedium 33, hGapLarge 50, hGapXLarge 118, iconSize 168.
     */
    private void computeDimensions() {
        vGapSmall = (int) (screenHeight * 1.042 / 100);
        vGapMedium = (int) (screenHeight * 2.083 / 100);
        vGapLarge = (int) (screenHeight * 3.125 / 100);
        hGapSmall = (int) (screenWidth * 2.5 / 100);
        hGapMedium = (int) (screenWidth * 3.125 / 100);
        hGapLarge = (int) (screenWidth * 4.688 / 100);
        hGapXLarge = (int) (screenWidth * 10.938 / 100);
        iconSize = (int) (screenWidth * 15.625 / 100);
    }

    private void initViews() {
        headerText = findViewById(R.id.txt_header);
        // Side padding is iconSize minus hGapLarge, 118 on a 1080-wide screen, so the centred
        // title clears the back button on both sides.
        headerText.setPadding(iconSize - hGapLarge, vGapMedium, iconSize - hGapLarge, vGapMedium);
        headerText.setTypeface(typefaceHeader);

        backButton = findViewById(R.id.img_back);
        backButton.getLayoutParams().width = iconSize;
        backButton.getLayoutParams().height = iconSize;
        // With iconSize 168 and padding 50 on every side, the arrow image gets a 68-pixel square
        // inside a larger touch target.
        backButton.setPadding(hGapLarge, hGapLarge, hGapLarge, hGapLarge);
        backButton.setOnClickListener(this);

        swipeLayout = findViewById(R.id.swipe_data_layout);
        // The same colour is passed twice, so the refresh spinner uses a single colour.
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorGreen), resources.getColor(R.color.colorGreen));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each of these calls has its own catch, so an ad or interstitial failure never
                // stops the loadData call below.
                try {
                    if (adHelper != null)
                        adHelper.refreshAd();
                } catch (Exception e) {
                }
                try {
                    // The refresh passes true here, while the first display from initViews passes
                    // false.
                    HomeActivity.getInstance().showInterstitial(true);
                } catch (Exception ex) {
                }
                loadData(true);
            }
        });
        progressBar = findViewById(R.id.progress_loading);
        progressBar.getLayoutParams().height = iconSize;
        progressBar.getLayoutParams().width = iconSize;
        alertText = findViewById(R.id.txt_alert);
        alertText.setPadding(hGapMedium, 0, hGapMedium, 0);
        alertText.setTypeface(alertTypeface);
        alertText.setVisibility(View.GONE);

        dataList = findViewById(R.id.list_data);
        dataList.setLayoutManager(new LinearLayoutManager(activity));

        try {
            // Missing extras are caught here; statsHeader then stays null and the header keeps the
            // layout's own text.
            statsType = getIntent().getExtras().getString("stats_type");
            statsHeader = getIntent().getExtras().getString("stats_header");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A missing or empty header leaves the layout's own text in place.
        if (statsHeader != null && !statsHeader.equals(""))
            headerText.setText(statsHeader);

        adLayout = findViewById(R.id.layout_ad);
        // The ad helper must be created after setContentView, because it looks up its container
        // inside adLayout.
        adHelper = new AdBannerHelper(activity, resources, adLayout);

        try {
            // Any exception is ignored, so the screen still opens if this call fails.
            HomeActivity.getInstance().showInterstitial(false);
        } catch (Exception ex) {
        }
    }

    /**
     * The transition is set right after finish so the screen slides out to the right.
     */
    private void closeActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Builds a new adapter on every successful load instead of updating the old one, so a refresh
     * replaces the whole list.
     */
    private void bindList() {
        if (statItems.size() == 0) {
            showMessage(resources.getString(R.string.alert_no_data));
        } else {
            progressBar.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);

            // The regular typeface is passed as well as the medium-bold one, in the adapter's
            // argument order.
            adapter = new StatsAdapter(statItems, activity, resources, screenHeight, screenWidth, alertTypeface, typefaceBody);
            dataList.setAdapter(adapter);
        }
    }

    /**
     * Calls closeActivity after the default back handling so the slide-out transition is applied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onClick(View button) {
        // Compared by identity, since backButton is the only view that registers this listener.
        if (button == backButton)
            closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_stats_detail);
        initResources();
        measureScreen();
        computeDimensions();
        initViews();
        loadData(false);
    }

    /**
     * The banner is destroyed before the activity's own teardown.
     */
    @Override
    public void onDestroy() {
        if (adHelper != null)
            adHelper.destroyAd();
        super.onDestroy();
    }

    /**
     * A raw AsyncTask: fetchStats runs on a worker thread, and handleResult runs on the main
     * thread with its result. errorMessage carries an exception text from the first to the second.
     */
    private class StatsFetchTask extends AsyncTask {

        /**
         * Empty unless the request or parsing fails; handleResult only reads it when the result is
         * null.
         */
        String errorMessage = "";

        protected JSONObject fetchStats(Object... args) {

            Request.Builder builder = new Request.Builder();
            // The URL is the decrypted base, then statsType, then "/", then the series id. If
            // statsType is null, the text "null" ends up in the path.
            builder.url(new SecureStrings().decrypt(SecureStrings.encryptedStatsUrl, activity) + statsType + "/" + SecureStrings.seriesId);
            Request request = builder.build();
            try {
                OkHttpClient client = new OkHttpClient();
                // The call blocks, which is allowed only because it runs in doInBackground.
                Response response = client.newCall(request).execute();
                // A body that is not a JSON object throws here and is handled like a network
                // error, returning null.
                return new JSONObject(response.body().string());
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.toString();
            }
            // Null marks any failure; handleResult then picks its message from errorMessage.
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchStats(params);
        }

        /**
         * Any exception while reading the JSON, including a missing series-stats key, shows the
         * generic error message and keeps the old list.
         */
        protected void handleResult(JSONObject response) {
            try {
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
                if (response != null) {
                    JSONObject jsonObject = response.getJSONObject("series-stats");
                    // "T20" is read first, then "Test" if that array is empty, then "Odi" if
                    // "Test" is empty too. A missing key throws and ends in the generic error
                    // message.
                    JSONArray jsonArray = jsonObject.getJSONArray("T20");
                    if (jsonArray.length() <= 0) {
                        jsonArray = jsonObject.getJSONArray("Test");
                        if (jsonArray.length() <= 0) {
                            jsonArray = jsonObject.getJSONArray("Odi");
                        }
                    }

                    // Cleared only after the arrays were found, so a bad response leaves the
                    // previously loaded rows untouched.
                    statItems.clear();
                    String header = "";

                    if (jsonObject.has("header"))
                        header = jsonObject.getString("header");
                    String feedHeader = "";
                    if (jsonObject.has("feedHeader"))
                        feedHeader = jsonObject.getString("feedHeader");

                    // An absent header or feedHeader becomes "", which splits into one empty part,
                    // so each row gets a single column.
                    String[] headerPart = header.split(",");
                    String[] subHeaderParts = feedHeader.split(",");

                    // This is a substring test on the whole feedHeader, not a test for an exact
                    // part.
                    boolean hasVersus = feedHeader.contains("versus");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectMatch = jsonArray.getJSONObject(i);

                        PlayerRow item = new PlayerRow();

                        String itemId = "";
                        if (jsonObjectMatch.has("Id"))
                            itemId = jsonObjectMatch.getString("Id");
                        item.setId(itemId);

                        ArrayList<String> columns = new ArrayList<>();
                        ArrayList<String> values = new ArrayList<>();

                        // feedHeader must have at least as many parts as header; a shorter one
                        // throws on subHeaderParts[s] and ends in the generic message. Example:
                        // header "Player,Vs,Runs" and feedHeader "name,versus,runs" give the
                        // columns Player and Runs, with the name value followed by "\n(Vs " and
                        // the versus value.
                        for (int s = 0; s < headerPart.length; s++) {

                            String detail = "";

                            // The versus value is shown under the name instead of in a column of its own
                            if (hasVersus && subHeaderParts[s].equals("name")) {
                                columns.add(headerPart[s]);
                                String versus = "";
                                if (jsonObjectMatch.has("versus"))
                                    versus = jsonObjectMatch.getString("versus");
                                if (jsonObjectMatch.has(subHeaderParts[s])) {
                                    detail = jsonObjectMatch.getString(subHeaderParts[s]) + "\n(Vs " + versus + ")";
                                } else {
                                    detail = "";
                                }

                                values.add(detail);
                            } else {
                                // A versus part is always dropped as a column, whether or not
                                // hasVersus is set.
                                if (!subHeaderParts[s].equals("versus")) {
                                    columns.add(headerPart[s]);
                                    if (jsonObjectMatch.has(subHeaderParts[s])) {
                                        detail = jsonObjectMatch.getString(subHeaderParts[s]);
                                    } else {
                                        detail = "";
                                    }
                                    values.add(detail);
                                }
                            }

                        }
                        item.setColumns(columns);
                        item.setValues(values);

                        statItems.add(item);
                    }
                    // An array with no entries leaves statItems empty, and bindList then shows the
                    // no-data message.
                    bindList();
                } else {
                    // Only an UnknownHostException maps to the no-network text; every other
                    // failure gets the generic text.
                    errorMessage = errorMessage.contains("java.net.UnknownHostException") ? resources.getString(R.string.alert_no_network) : resources.getString(R.string.alert_something_wrong);
                    showMessage(errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(resources.getString(R.string.alert_something_wrong));
            }
        }

        @Override
        protected void onPostExecute(Object response) {
            handleResult((JSONObject) response);
        }
    }
}
