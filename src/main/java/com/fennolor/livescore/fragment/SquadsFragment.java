/*
 * Shows the teams of one series from the app-wide list GlobalApplication.matchItems. loadTeams
 * renders straight from that list when it already has items. Otherwise it runs a single
 * TeamsLoadTask, which fetches the teams JSON, refills the shared list and calls updateView.
 * updateView builds a new TeamAdapter over the list and requests a native ad, which goes to the
 * adapter, at an index equal to the team count, once it loads.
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
import com.fennolor.livescore.adapter.TeamAdapter;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.application.GlobalApplication;
import com.fennolor.livescore.model.Competition;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquadsFragment extends Fragment
{
    private int paddingSmall;
    private int paddingMedium;
    private int progressSize;
    private Typeface typefaceBold;
    private Typeface typefaceRegular;

    private Resources resources;
    private Activity activity;
    private TextView alertText;
    private RecyclerView recyclerView;
    private TeamAdapter adapter;
    /**
     * Set only by updateView. The ad callback uses whichever adapter is current when the ad
     * arrives.
     */
    private ProgressBar progressBar;

    private int screenWidth, screenHeight;

    private HomeActivity homeActivity;

    public SquadsFragment()
    {
        // Required empty public constructor
    }

    /**
     * The sizes are also kept in the arguments, which onCreateView reads back.
     */
    @SuppressLint("ValidFragment")
    public SquadsFragment(int height, int width, HomeActivity homeActivity)
    {
        screenWidth = width;
        screenHeight = height;
        this.homeActivity = homeActivity;
        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("height", height);
        setArguments(args);
    }

    public static Fragment newInstance(int height, int width, HomeActivity homeActivity)
    {
        SquadsFragment fragment = new SquadsFragment(height, width, homeActivity);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        screenWidth = getArguments().getInt("width");
        screenHeight = getArguments().getInt("height");
        homeActivity = (HomeActivity) getActivity();
        View layout = inflater.inflate(R.layout.fragment_squads, container, false);

        // bindViews needs the resources, typeface and sizes set by the two calls before it, and
        // loadTeams needs the bound views.
        initResources();
        computeSizes();
        bindViews(layout);
        loadTeams();

        return layout;
    }

    /**
     * For a 1080 x 1920 screen: paddingSmall 22, paddingMedium 60, progressSize 300.
     */
    private void computeSizes()
    {
        paddingSmall = (int)(screenWidth * 2.083 / 100.0);
        paddingMedium = (int)(screenHeight * 3.125 / 100.0);
        progressSize = (int)(screenHeight * 15.625 / 100.0);
    }

    /**
     * The shared list acts as a cache. Once any load has filled it, later views render it without
     * a request, even with no connection.
     */
    private void loadTeams()
    {
        progressBar.setVisibility(View.VISIBLE);
        alertText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        if(GlobalApplication.matchItems.size() > 0)
            updateView();
        else if(!UiUtils.isNetworkAvailable(activity))
            showAlert(resources.getString(R.string.alert_no_network));
        else
        {
            TeamsLoadTask loadTask = new TeamsLoadTask();
            loadTask.execute();
        }
    }

    private void updateView()
    {
        // This branch is reached only after a response that held no teams, since loadTeams fetches
        // whenever the list is empty.
        if(GlobalApplication.matchItems.size() == 0)
            showAlert(resources.getString(R.string.alert_no_data));
        else
        {
            progressBar.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A new adapter is built on each render over the shared list.
            adapter = new TeamAdapter(GlobalApplication.matchItems, activity, resources, screenWidth, screenHeight, typefaceRegular, typefaceBold);
            recyclerView.setAdapter(adapter);

            //load ad
            try
            {
                // The index handed to the adapter is the team count, e.g. 8 for 8 teams.
                loadAd(GlobalApplication.matchItems.size());
            }
            catch(Exception e) {}
        }
    }

    private void bindViews(View view)
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.list_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
        progressBar.getLayoutParams().height = progressSize + progressSize + paddingMedium;
        progressBar.getLayoutParams().width = progressSize;
        progressBar.setPadding(0, 0, 0, progressSize + paddingMedium);

        alertText = (TextView) view.findViewById(R.id.txt_alert);
        alertText.setPadding(paddingMedium, 0, paddingMedium, progressSize + paddingMedium);
        alertText.setTypeface(typefaceRegular);
        alertText.setVisibility(View.GONE);
    }

    private void showAlert(String message)
    {
        try
        {
            progressBar.setVisibility(View.GONE);
            alertText.setText(message);
            alertText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initResources()
    {
        activity = getActivity();
        resources = activity.getResources();
        typefaceBold = UiUtils.getMediumBoldTypeface(activity);
        typefaceRegular = UiUtils.getRegularTypeface(activity);
    }

    /**
     * Requests one native ad for the placement id resource; loading is asynchronous. onAdLoaded
     * passes the ad and index to the adapter and has it recompute its sizes. Errors are only
     * logged, so the list still shows without an ad.
     */
    private void loadAd(final int position)
    {
        try
        {
            final NativeAd nativeAd = new NativeAd(activity, resources.getString(R.string.FB_NATIVE_PLACEMENT_ID));
            nativeAd.setAdListener(new NativeAdListener()
            {
                @Override
                public void onMediaDownloaded(Ad ad)
                {
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    Log.e("tag", "native banner live ad > "+adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    // Ignores callbacks for any ad object other than the one requested here.
                    if (nativeAd != ad)
                        return;

                    if(position > -1)
                    {
                        adapter.setNativeAd(nativeAd);
                        adapter.setAdIndex(position);
                        adapter.computeSizes();
                    }
                }

                @Override
                public void onAdClicked(Ad ad)
                {
                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                }
            });
            nativeAd.loadAd();
        }
        catch(Exception e) {}
    }

    /**
     * Makes one request on a worker thread. The parsed object, or null on failure with the
     * exception text kept in errorMessage, goes to onPostExecute on the UI thread.
     */
    private class TeamsLoadTask extends AsyncTask<Object, JSONObject, JSONObject>
    {
        String errorMessage = "";

        @Override
        protected JSONObject doInBackground(Object... params)
        {
            JSONObject result = null;
            String url;

            Request.Builder builder = new Request.Builder();
            // The URL is the decrypted base, then the series id, then "/teams".
            url = new SecureStrings().decrypt(SecureStrings.encryptedTeamsUrl, activity) + SecureStrings.seriesId + "/teams";

            builder.url(url);
            Request request = builder.build();
            OkHttpClient client = new OkHttpClient();

            try
            {
                Response response = client.newCall(request).execute();

                result = new JSONObject(response.body().string());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = null;
                errorMessage = e.toString();
            }

            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
            try
            {
                if (result != null)
                {
                    JSONArray teams = result.getJSONArray("teams");
                    // The list is cleared only after "teams" was read, so a response without that
                    // array keeps the old items and shows the generic alert. Clearing before
                    // adding keeps a reload from duplicating teams.
                    GlobalApplication.matchItems.clear();
                    for (int i = 0; i < teams.length(); i++)
                    {
                        JSONObject item = teams.getJSONObject(i);
                        Competition competition = new Competition();

                        competition.setId(item.has("id") ? item.getString("id") : "");
                        competition.setName(item.has("name") ? item.getString("name") : "");
                        competition.setSlug(item.has("s_name") ? item.getString("s_name") : "");
                        // "s_name" is stored as the slug.
                        competition.setCaptain(item.has("captain") ? item.getString("captain") : "");

                        GlobalApplication.matchItems.add(competition);
                    }
                    updateView();
                }
                else
                {
                    // Only an UnknownHostException text gives the no-network alert; every other
                    // failure gets the generic one.
                    errorMessage = errorMessage.contains("java.net.UnknownHostException") ?
                            resources.getString(R.string.alert_no_network) :
                            resources.getString(R.string.alert_something_wrong);
                    showAlert(errorMessage);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                showAlert(resources.getString(R.string.alert_something_wrong));
            }
        }
    }
}
