/*
 * Loads a list of news stories over HTTP and shows them in a swipe-to-refresh list, with a
 * progress bar and an alert text as the two other states. onCreateView restores the sizes from the
 * arguments, prepares resources and views, then calls fetchNews, which checks connectivity and
 * starts NewsLoadTask. The task downloads and parses JSON on a background thread, and its
 * onPostExecute on the main thread refills the shared newsItems list, sets a new adapter and
 * chooses which view to show. A swipe refreshes the banner, requests an interstitial and fetches
 * again while the current list stays visible.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.adapter.NewsAdapter;
import com.fennolor.livescore.model.Announcement;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

    private Activity activity;
    private Resources resources;
    private int baseHeight, baseWidth, mediumPadding, smallPadding, largePadding;
    private HomeActivity homeActivity;
    private Typeface headerTypeface, valueTypeface;

    private ProgressBar progressBar;
    private TextView alertText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private NewsAdapter adapter;
    /**
     * Reused across loads: each load clears and refills this list and hands it to a new adapter.
     */
    private ArrayList<Announcement> newsItems = new ArrayList<>();

    public NewsFragment() { }

    /**
     * Takes the screen size and host activity directly and also keeps the size in the arguments.
     * The ValidFragment lint check is suppressed for the parameters.
     */
    @SuppressLint("ValidFragment")
    public NewsFragment (int width, int height, HomeActivity homeAct) {
        // The size copies in the arguments let onCreateView rebuild the fragment after recreation;
        // the host activity is not stored there and is read back from getActivity.
        this.baseHeight = height;
        this.baseWidth = width;
        this.homeActivity = homeAct;
        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("height", height);
        setArguments(args);
    }

    public static Fragment newInstance(int width, int height, HomeActivity homeActivity) {
        return new NewsFragment(width, height, homeActivity);
    }

    /**
     * doInBackground runs off the main thread and only fetches and parses; every view change
     * happens in onPostExecute. errorMessage carries the exception text from one to the other.
     */
    private class NewsLoadTask extends AsyncTask<Object, Object, JSONObject> {
        String errorMessage = "";
        @Override
        protected JSONObject doInBackground(Object... params) {
            OkHttpClient httpClient;
            Request.Builder requestBuilder;
            Request request;
            JSONObject jsonObject = null;
            SecureStrings secureStrings = new SecureStrings ();
            // The endpoint is the decrypted base URL followed by the series id.
            String url = secureStrings.decrypt(SecureStrings.encryptedNewsListUrl, activity) + SecureStrings.seriesId;
            requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            request = requestBuilder.build();
            try {
                httpClient = new OkHttpClient();
                // A failure in the call, in reading the body or in JSON parsing returns null with
                // errorMessage set.
                Response response = httpClient.newCall(request).execute();
                jsonObject = new JSONObject(response.body().string()); // actual download here
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.toString();
            }
            return jsonObject;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The swipe indicator is stopped first, so it ends in every outcome.
            try {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("stories");
                    newsItems.clear();
                    for (int i=0; i<jsonArray.length(); i++) {
                        JSONObject currentObject = jsonArray.getJSONObject(i);
                        Announcement currentItem = new Announcement();
                        // Each text field defaults to an empty string when its key is absent.
                        currentItem.setId(currentObject.has("id") ? currentObject.getString("id") : "");
                        currentItem.setHeadline(currentObject.has("hline") ? currentObject.getString("hline") : "");
                        currentItem.setIntro(currentObject.has("intro") ? currentObject.getString("intro") : "");
                        String dateInSeconds = "0";
                        if (currentObject.has("header") && !currentObject.isNull("header")) {
                            dateInSeconds = currentObject.getJSONObject("header").has("date") ? currentObject.getJSONObject("header").getString("date") : "0";
                        }
                        // A missing header or date leaves 0. A non-numeric date throws here, and
                        // the outer catch then shows the something-wrong alert.
                        currentItem.setTimestamp(Long.parseLong(dateInSeconds));
                        String imagePath = "";
                        // The image path comes from the nested ximg object; a missing or null
                        // ximg, or a missing ipath, gives an empty path.
                        if (currentObject.has("ximg") && !currentObject.isNull("ximg")) {
                            imagePath = currentObject.getJSONObject("ximg").has("ipath") ? currentObject.getJSONObject("ximg").getString("ipath") : "";
                        }
                        currentItem.setImagePath(imagePath);
                        newsItems.add(currentItem);
                    }
                    // A new adapter is built over the same list on every load, so the list shown
                    // is replaced rather than extended.
                    adapter = new NewsAdapter(newsItems, activity, resources, baseHeight, baseWidth, headerTypeface, valueTypeface);
                    recyclerView.setAdapter(adapter);
                    // An empty stories array shows the no-data alert instead of an empty list.
                    if (newsItems.size() ==0) {
                        showAlert(resources.getString(R.string.alert_no_data));
                    } else {
                        progressBar.setVisibility(View.GONE);
                        alertText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only an UnknownHostException, found by its text, maps to the no-network
                    // alert; any other failure, including a body that is not JSON, maps to the
                    // something-wrong alert.
                    if (errorMessage.contains("java.net.UnknownHostException")) {
                        errorMessage = resources.getString(R.string.alert_no_network);
                    } else {
                        errorMessage = resources.getString(R.string.alert_something_wrong);
                    }
                    showAlert(errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showAlert(resources.getString(R.string.alert_something_wrong));
            }
        }
    }

    /**
     * A refresh keeps the current list on screen under the swipe indicator, while the first load
     * hides the list behind the progress bar. With no network the alert shows and no task starts.
     */
    private void fetchNews (boolean refreshRequested) {
        if (!refreshRequested) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        alertText.setVisibility(View.GONE);
        boolean isInternetConnected = UiUtils.isNetworkAvailable(activity);
        if (!isInternetConnected) {
            showAlert(resources.getString(R.string.alert_no_network));
        } else {
            new NewsLoadTask().execute();
        }
    }

    private void computePaddings () {
        // Same proportions as the match info form: a width of 1080 gives smallPadding 33 and
        // largePadding 168, and a height of 1920 gives mediumPadding 39.
        mediumPadding = (int) ((2.083 * baseHeight) / 100);
        smallPadding = (int) ((3.125 * baseWidth) / 100);
        largePadding = (int) ((15.625 * baseWidth) / 100);
    }

    private void bindViews (View fragmentView) {
        refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_data_layout);
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorGreen), resources.getColor(R.color.colorGreen));
        // The banner refresh and the interstitial call each sit in their own try, so a failure in
        // either still lets fetchNews run.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    homeActivity.refreshBanner();
                } catch (Exception e) {
                }
                try {
                    HomeActivity.getInstance().showInterstitial(true);
                } catch (Exception e) {
                }
                fetchNews(true);
            }
        });

        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progress_loading);
        // Sized like the match info spinner: 369 tall and 168 wide, with 201 of bottom padding
        // when largePadding is 168 and smallPadding is 33.
        progressBar.getLayoutParams().height = largePadding + largePadding + smallPadding;
        progressBar.getLayoutParams().width = largePadding;
        progressBar.setPadding(0, 0, 0, largePadding + smallPadding);
        alertText = (TextView) fragmentView.findViewById(R.id.txt_alert);
        alertText.setPadding(smallPadding, 0, smallPadding, largePadding + smallPadding);
        alertText.setTypeface(valueTypeface);
        alertText.setVisibility(View.GONE);
    }

    /**
     * Also stops the swipe indicator, so an offline refresh or a failed load does not leave it
     * spinning.
     */
    private void showAlert (String alert) {
        try {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            progressBar.setVisibility(View.GONE);
            alertText.setText(alert);
            alertText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initResources () {
        activity = this.getActivity();
        resources = activity.getResources();
        headerTypeface = UiUtils.getMediumBoldTypeface(activity);
        valueTypeface = UiUtils.getRegularTypeface(activity);
    }

    /**
     * The host must be a HomeActivity, or the cast throws; the sizes come from the arguments, so a
     * recreated fragment keeps them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseWidth = getArguments().getInt("width");
        baseHeight = getArguments().getInt("height");
        homeActivity = (HomeActivity) getActivity();
        View fragmentView = inflater.inflate(R.layout.fragment_news, container, false);
        initResources();
        computePaddings();
        bindViews(fragmentView);
        fetchNews(false);
        return fragmentView;
    }
}
