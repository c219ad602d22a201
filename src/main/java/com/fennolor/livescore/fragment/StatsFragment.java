/*
 * A support-library fragment that lists stat types in a RecyclerView, with a progress bar and an
 * alert text in the same layout; each state method leaves only one of the three visible.
 * onCreateView reads the screen size from the arguments, loads resources and typefaces, derives
 * spacings, binds and sizes the views, then calls loadContent. loadContent reuses
 * GlobalApplication.seriesItems when it already holds entries; otherwise it checks the network and
 * starts StatsLoadTask, whose result either refills that shared list and shows it or shows an
 * alert. Once the list is shown, a native ad is requested and, when it loads, handed to the
 * adapter with the entry count as its position.
 */
package com.fennolor.livescore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.fennolor.livescore.adapter.StatsTypeAdapter;
import com.fennolor.livescore.application.GlobalApplication;
import com.fennolor.livescore.model.StatEntry;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class StatsFragment extends Fragment {

    private Resources resources;
    private Activity activity;
    private Typeface titleTypeface;
    private Typeface bodyTypeface;
    /**
     * Pixel sizes derived from the screen size in calculateSpacing; bindViews reads smallSpacing
     * and largeSpacing, so calculateSpacing must run first.
     */
    private int verticalSpacing;
    private int smallSpacing;
    private int largeSpacing;
    private int screenHeight;
    private RecyclerView listView;
    private ProgressBar progressView;
    private TextView alertView;
    private int screenWidth;
    private HomeActivity homeActivity;
    /**
     * Created in showList; the ad callback writes into it, which is why the ad is requested only
     * after it exists.
     */
    private StatsTypeAdapter adapter;

    /**
     * Leaves every field at its default; onCreateView then reads width and height from
     * getArguments, so arguments holding both keys must be set before the view is created.
     */
    public StatsFragment() {
    }

    /**
     * Keeps the screen size in the arguments too, so onCreateView reads it back (and the host
     * activity from getActivity) if the system recreates the fragment through the no-argument
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public StatsFragment(int width, int height, HomeActivity activity) {
        screenHeight = height;
        screenWidth = width;
        homeActivity = activity;
        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("height", height);
        setArguments(args);
    }

    /**
     * Only forwards to the three-argument constructor and returns the result typed as the base
     * Fragment.
     */
    public static Fragment newInstance(int width, int height, HomeActivity activity) {
        return new StatsFragment(width, height, activity);
    }

    /**
     * Spacings are fixed percentages truncated toward zero by the int cast; on a 1080x1920 screen,
     * verticalSpacing = (int)(1920*2.083/100) = 39, smallSpacing = (int)(1080*3.125/100) = 33 and
     * largeSpacing = (int)(1080*15.625/100) = 168.
     */
    private void calculateSpacing() {
        verticalSpacing = (int) ((screenHeight * 2.083) / 100);
        smallSpacing = (int) ((screenWidth * 3.125) / 100);
        largeSpacing = (int) ((screenWidth * 15.625) / 100);
    }

    /**
     * Shows the progress bar first, then picks one path: a non-empty shared cache is shown at once
     * with no network call, a missing network gives the no-network alert, and otherwise the
     * background load starts.
     */
    private void loadContent() {
        progressView.setVisibility(View.VISIBLE);
        alertView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        if (GlobalApplication.seriesItems.size() > 0) {
            showList();
        } else {
            if (!UiUtils.isNetworkAvailable(activity)) {
                showAlert(resources.getString(R.string.alert_no_network));
            } else {
                new StatsLoadTask().execute();
            }
        }
    }

    /**
     * Checks for an empty cache itself because handleResult also calls it; a response whose
     * statsType array is empty leaves the cache empty and ends in the no-data alert.
     */
    private void showList() {
        if (GlobalApplication.seriesItems.size() == 0) {
            showAlert(resources.getString(R.string.alert_no_data));
        } else {
            progressView.setVisibility(View.GONE);
            alertView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // A new adapter is built on each call and handed the shared list, the screen size and
            // both typefaces.
            adapter = new StatsTypeAdapter(GlobalApplication.seriesItems, activity, resources,
                    screenHeight, screenWidth,
                    bodyTypeface, titleTypeface);

            listView.setAdapter(adapter);

            // The entry count, above zero on this path, becomes the ad position; an exception
            // while setting up the ad is caught so the list stays shown.
            try {
                loadNativeAd(GlobalApplication.seriesItems.size());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs loadContext first, for the layout manager's context and the alert typeface, and
     * calculateSpacing first, for the sizes; with largeSpacing 168 and smallSpacing 33 the
     * progress bar is 168+168+33 = 369 px tall, 168 px wide, with 201 px bottom padding.
     */
    private void bindViews(View root) {
        listView = (RecyclerView) root.findViewById(R.id.list_data);
        listView.setLayoutManager(new LinearLayoutManager(activity));

        progressView = (ProgressBar) root.findViewById(R.id.progress_loading);
        progressView.getLayoutParams().height = largeSpacing + largeSpacing + smallSpacing;
        progressView.getLayoutParams().width = largeSpacing;
        progressView.setPadding(0, 0, 0, largeSpacing + smallSpacing);

        alertView = (TextView) root.findViewById(R.id.txt_alert);
        alertView.setPadding(smallSpacing, 0, smallSpacing, largeSpacing + smallSpacing);
        alertView.setTypeface(bodyTypeface);
        alertView.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar and list and shows the message; an exception from the views is
     * printed and not rethrown.
     */
    private void showAlert(String message) {
        try {
            progressView.setVisibility(View.GONE);
            alertView.setText(message);
            alertView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Caches the host activity, its resources and the two typefaces; bindViews, loadContent and
     * the task's result handling all read these fields, so this must run before them.
     */
    private void loadContext() {
        activity = getActivity();
        resources = activity.getResources();
        titleTypeface = UiUtils.getMediumBoldTypeface(activity);
        bodyTypeface = UiUtils.getRegularTypeface(activity);
    }

    /**
     * Creates a native ad for the placement id kept in string resources and starts loading it;
     * only onAdLoaded changes the adapter, and errors are only logged.
     */
    private void loadNativeAd(final int count) {
        try {
            final NativeAd nativeAd = new NativeAd(activity, resources.getString(R.string.FB_NATIVE_PLACEMENT_ID));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    Log.e("tag", "native banner live ad > " + error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad other than the one created in this call.
                    if (nativeAd != ad) {
                        return;
                    }

                    // Holds for every call from showList, which passes only a size above zero.
                    if (count > -1) {
                        adapter.setNativeAd(nativeAd);
                        adapter.setNativeAdPosition(count);
                        // Rebinds all rows so the adapter's new ad and position take effect.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            nativeAd.setAdListener(nativeAdListener);
            nativeAd.loadAd();
        } catch (Exception ex) {
        }
    }

    /**
     * Order matters: screen size from the arguments, then context and typefaces, then spacings,
     * then view binding, and only then loadContent, which toggles the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getArguments().getInt("width");
        screenHeight = getArguments().getInt("height");
        homeActivity = (HomeActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_stats, container, false);
        loadContext();
        calculateSpacing();
        bindViews(view);
        loadContent();
        return view;
    }

    /**
     * Raw AsyncTask: doInBackground fetches and parses on a worker thread, and onPostExecute, on
     * the main thread, casts the result back to JSONObject for handleResult.
     */
    private class StatsLoadTask extends AsyncTask {
        /**
         * Starts empty and takes the exception text when the fetch fails, so handleResult can tell
         * an unknown-host failure apart from other failures.
         */
        String errorMessage = "";

        @Override
        protected JSONObject doInBackground(Object[] params) {
            Request.Builder builder = new Request.Builder();
            builder.url(new SecureStrings().decrypt(SecureStrings.encryptedStatsTypesUrl, activity));
            Request request = builder.build();

            JSONObject jsonObject = null;
            try {
                // A new OkHttpClient is made per load; execute blocks until the response arrives,
                // which is acceptable here because this runs off the main thread.
                Response response = new OkHttpClient().newCall(request).execute();
                jsonObject = new JSONObject(response.body().string());
            } catch (Exception ex) {
                ex.printStackTrace();
                errorMessage = ex.toString();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((JSONObject) result);
        }

        /**
         * Expects an object holding a "series-stats" object with a "statsType" array; each element
         * becomes a StatEntry whose missing type or header becomes an empty string, so
         * {"series-stats":{"statsType":[{"type":"a"}]}} gives one entry with type "a" and header
         * "".
         */
        protected void handleResult(JSONObject jsonObject) {
            try {
                if (jsonObject != null) {
                    // A missing key or wrong type throws JSONException here, and the outer catch
                    // turns it into the generic alert.
                    JSONObject object = jsonObject.getJSONObject("series-stats");
                    JSONArray array = object.getJSONArray("statsType");
                    // The cache is replaced only once every entry is read, so a malformed body keeps
                    // the old entries.
                    ArrayList<StatEntry> entries = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        StatEntry item = new StatEntry();
                        item.setType(entry.has("type") ? entry.getString("type") : "");
                        item.setHeader(entry.has("header") ? entry.getString("header") : "");
                        entries.add(item);
                    }
                    GlobalApplication.seriesItems.clear();
                    GlobalApplication.seriesItems.addAll(entries);
                    showList();
                } else {
                    // Only an UnknownHostException, found by its class name in the stored text,
                    // maps to the no-network alert; every other failure, including a non-JSON
                    // body, gets the generic alert.
                    if (errorMessage.contains("java.net.UnknownHostException")) {
                        errorMessage = resources.getString(R.string.alert_no_network);
                    } else {
                        errorMessage = resources.getString(R.string.alert_something_wrong);
                    }
                    showAlert(errorMessage);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                showAlert(resources.getString(R.string.alert_something_wrong));
            }
        }
    }
}
