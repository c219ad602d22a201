/*
 * Shows a points table of teams fetched over HTTP, with pull-to-refresh and a native ad row.
 * onCreateView reads the container size from the arguments, sets up fonts, spacing and views, then
 * calls loadData, which checks the network and starts LoadTableTask. The task downloads JSON on a
 * background thread. onPostExecute then turns each team into a NewsItem in the shared teams list,
 * builds a new PointsTableAdapter and switches between the progress bar, the alert text and the
 * list. After a non-empty load it requests a native ad, and the adapter places it after the last
 * team.
 */
package com.fennolor.livescore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.adapter.PointsTableAdapter;
import com.fennolor.livescore.model.NewsItem;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointsTableFragment extends Fragment {

    private Activity activity;
    private Resources resources;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView alertText;
    /**
     * Pixel size of the container the fragment fills; all spacing below is a percentage of it.
     */
    private int containerHeight, containerWidth;
    private PointsTableAdapter adapter;
    private Typeface boldTypeface,regularTypeface;
    /**
     * Reused across loads: cleared and refilled on each successful response, and handed to each
     * new adapter.
     */
    private ArrayList<NewsItem> teams = new ArrayList<>();
    private int smallSpace,largeSpace,tinySpace;
    private HomeActivity homeActivity;

    public PointsTableFragment() {
    }

    public static Fragment newInstance(int height,int width, HomeActivity homeActivity) {
        PointsTableFragment fragment = new PointsTableFragment(height,width, homeActivity);
        return fragment;
    }

    /**
     * The sizes are also kept in the arguments. An instance made through the empty constructor
     * reads them back in onCreateView, and the activity from getActivity.
     */
    @SuppressLint("ValidFragment")
    public PointsTableFragment(int height,int width, HomeActivity homeActivity)
    {
        containerWidth = width;
        containerHeight = height;
        this.homeActivity = homeActivity;
        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("height", height);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Restores the sizes from the arguments so that an instance recreated through the empty
        // constructor still lays out correctly.
        containerWidth = getArguments().getInt("width");
        containerHeight = getArguments().getInt("height");
        homeActivity = (HomeActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_points_table, container, false);
        // Order matters: initResources sets the activity, resources and typefaces, and
        // computeSpacing sets the spacing; initViews reads both, and loadData needs the views.
        initResources();
        computeSpacing();
        initViews(view);
        loadData(false);
        return view;
    }

    private void loadData(boolean isRefreshing) {
        // A pull-to-refresh keeps the current list visible under the refresh spinner; only the
        // first load swaps it for the progress bar.
        if(!isRefreshing) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        alertText.setVisibility(View.GONE);
        // Without a network no task is started, and the no-network text replaces the list or
        // spinner at once.
        if(!UiUtils.isNetworkAvailable(activity)){
            showMessage(resources.getString(R.string.alert_no_network));
        }
        else {
            new LoadTableTask().execute();
        }
    }

    private void computeSpacing(){
        // Example for a 480x640 container: tinySpace = (int) 9.9984 = 9, smallSpace = 20,
        // largeSpace = 100.
        tinySpace = (int)  (containerWidth * 2.083 / 100.0);
        smallSpace = (int)  (3.125 * containerHeight / 100);
        largeSpace = (int)  (15.625 * containerHeight / 100);
    }

    private void initViews(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_data_layout);
        swipeRefresh.setColorSchemeColors(resources.getColor(R.color.colorGreen), resources.getColor(R.color.colorGreen));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    homeActivity.refreshBanner();
                }catch (Exception e){}
                try {
                    HomeActivity.getInstance().showInterstitial(true);
                }catch (Exception e){}
                loadData(true);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.list_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
        // With the example sizes the progress bar is 220 tall and 100 wide, with 120 bottom
        // padding, so it sits above the centre of its area.
        progressBar.getLayoutParams().height = (largeSpace+largeSpace+smallSpace);
        progressBar.getLayoutParams().width = largeSpace;
        progressBar.setPadding(0,0,0,(largeSpace+smallSpace));
        alertText = (TextView) view.findViewById(R.id.txt_alert);
        alertText.setPadding(smallSpace,0,smallSpace,(largeSpace+smallSpace));
        alertText.setTypeface(regularTypeface);
        alertText.setVisibility(View.GONE);
    }

    /**
     * Shared end state for every failure or empty result: it stops the refresh spinner, hides the
     * progress bar and list, and shows the text.
     */
    private void showMessage(String message) {
        try {
            if(swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            progressBar.setVisibility(View.GONE);
            alertText.setText(message);
            alertText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initResources() {
        activity = getActivity();
        resources = activity.getResources();
        boldTypeface = UiUtils.getMediumBoldTypeface(activity);
        regularTypeface = UiUtils.getRegularTypeface(activity);
    }

    private class LoadTableTask extends AsyncTask {

        /**
         * Holds the exception text from doInBackground so that onPostExecute can pick the message
         * shown.
         */
        String errorMessage = "";

        @Override
        protected JSONObject doInBackground(Object... params) {
            Request.Builder builder = new Request.Builder();
            // The URL is the decrypted points endpoint with the series id appended.
            builder.url(new SecureStrings().decrypt(SecureStrings.encryptedPointsUrl, activity) + SecureStrings.seriesId);
            Request request = builder.build();
            JSONObject result = null;
            try {
                // Any failure in the call or in reading the body as JSON leaves result null and
                // stores e.toString(), which begins with the exception class name.
                Response response = new OkHttpClient().newCall(request).execute();
                result = new JSONObject(response.body().string());
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.toString();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object output) {

            JSONObject result = (JSONObject) output;
            JSONArray jsonArray;

            try {
                if(swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
                if(result == null){
                    // An UnknownHostException (host could not be resolved) is reported as no
                    // network; any other failure gets the generic error text.
                    errorMessage = errorMessage.contains("java.net.UnknownHostException") ? resources.getString(R.string.alert_no_network) : resources.getString(R.string.alert_something_wrong);
                    showMessage(errorMessage);
                    return;
                }
                // The response must hold a "group" object with a "Teams" array; if either is
                // missing, the throw lands in the catch below and shows the generic error.
                jsonArray = result.getJSONObject("group").getJSONArray("Teams");
                teams.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    NewsItem item = new NewsItem();
                    // The table columns are stored in NewsItem fields: teamId, name, played, won,
                    // lost, no results, tie and points. A missing teamId becomes 0, and any other
                    // missing column becomes an empty string.
                    item.setPosition(object.has("teamId") ? object.getInt("teamId") : 0);
                    item.setTitle(object.has("teamName") ? object.getString("teamName") : "");
                    item.setSubtitle(object.has("played") ? object.getString("played") : "");
                    item.setBody(object.has("won") ? object.getString("won") : "");
                    item.setImageUrl(object.has("lost") ? object.getString("lost") : "");
                    item.setDate(object.has("noresults") ? object.getString("noresults") : "");
                    item.setLinkUrl(object.has("tie") ? object.getString("tie") : "");
                    item.setAuthor(object.has("pointsscored") ? object.getString("pointsscored") : "");
                    // A missing "runrate" becomes 0 like the other numbers. The leading "+" is
                    // stripped before parsing, and the value is rounded to two places, e.g.
                    // "+0.456" gives "0.46".
                    item.setCategory(String.format("%.2f",Double.parseDouble((object.has("runrate") ? object.getString("runrate") : "0").replace("+",""))));
                    teams.add(item);
                }
                // The adapter is replaced before the empty check, so an empty response also clears
                // rows left from a previous load.
                adapter = new PointsTableAdapter(teams, activity, resources, containerWidth, containerHeight, regularTypeface, boldTypeface);
                recyclerView.setAdapter(adapter);
                if (teams.size() == 0) {
                    showMessage(resources.getString(R.string.alert_no_data));
                    return;
                }
                // Success path: only the list is visible.
                progressBar.setVisibility(View.GONE);
                alertText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(resources.getString(R.string.alert_something_wrong));
                return;
            }

            try {
                // Only reached after a non-empty load. The ad index equals the team count, so with
                // 10 teams the ad goes at index 10, right after the last row. Ad failures never
                // affect the table.
                loadNativeAd(teams.size());
            } catch (Exception e){}

        }
    }

    /**
     * Requests a native ad asynchronously. The listener attaches it to the current adapter only
     * after it loads, so the table is shown first without it.
     */
    private void loadNativeAd(final int position) {
        try {
            final NativeAd nativeAd = new NativeAd(activity, resources.getString(R.string.FB_NATIVE_PLACEMENT_ID));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Load errors are only logged; the table stays as it is, without an ad row.
                    Log.e("tag","native banner live ad > "+adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad other than the one created here.
                    if (nativeAd != ad) {
                        return;
                    }
                    // Hand the loaded ad to the adapter at the given row.
                    if(position > -1){
                        adapter.setNativeAd(nativeAd);
                        adapter.setAdPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        }
        catch (Exception e){}
    }
}
