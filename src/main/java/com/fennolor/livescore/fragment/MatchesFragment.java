/*
 * Fragment that shows one series' matches as a list, with a live-score slider row at the top. On
 * view creation it reads the screen sizes, derives pixel sizes, binds the views and calls
 * loadMatches, which starts two background tasks: a one-shot fetch of the match list and a loop
 * that polls the live feed until it is cancelled. Both tasks edit the same matches list from
 * UI-thread callbacks and agree through index 0. An item there whose isFavorite is true counts as
 * the slider row, and a new MatchData(true) is inserted to serve as it. The refreshCancelled flag
 * and refreshTask let a swipe refresh stop the running loop before a new one starts, and onDestroy
 * stops it for good.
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

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.adapter.MatchesAdapter;
import com.fennolor.livescore.model.MatchData;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchesFragment extends Fragment {

    private Activity activity;
    private Resources resources;
    private Typeface fontPrimary, fontSecondary;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar loadingBar;
    private RecyclerView matchesRecycler;
    private TextView alertText;
    private MatchesAdapter matchAdapter;
    /**
     * Edited only from the tasks' UI-thread callbacks and passed to the adapter, which is notified
     * after each change; index 0 may be the slider row rather than a match.
     */
    private ArrayList<MatchData> matches = new ArrayList<>();
    /**
     * Read by the poll loop on every pass; cancelRefresh sets it, and only initDependencies and a
     * refresh in loadMatches set it back to false.
     */
    private boolean refreshCancelled = false;

    private int sideMargin, paddingSmall, paddingLarge;
    /**
     * Holds only the most recent poll task; an older one stops through the shared flag and the
     * cancel call in cancelRefresh.
     */
    private LiveScoreTask refreshTask;

    private int screenWidth, screenHeight;
    private HomeActivity homeActivity;

    /**
     * The system recreates the fragment through the no-argument constructor; onCreateView then
     * reads the screen sizes back from the arguments and homeActivity from getActivity.
     */
    public MatchesFragment() {
    }

    /**
     * Also saves the sizes in the arguments so onCreateView can read them the same way whichever
     * constructor built the fragment.
     */
    @SuppressLint("ValidFragment")
    public MatchesFragment(int screenHeight, int screenWidth, HomeActivity homeActivity) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.homeActivity = homeActivity;
        Bundle args = new Bundle();
        args.putInt("width", screenWidth);
        args.putInt("height", screenHeight);
        setArguments(args);
    }

    public static Fragment newInstance(int screenHeight, int screenWidth, HomeActivity homeActivity) {
        MatchesFragment fragment = new MatchesFragment(screenHeight, screenWidth, homeActivity);
        return fragment;
    }

    /**
     * A first load shows the spinner and hides the list, while a refresh keeps the rows and relies
     * on the swipe indicator. Without a network it only shows a message and starts no task.
     */
    private void loadMatches(boolean isRefresh) {
        if (!isRefresh) {
            loadingBar.setVisibility(View.VISIBLE);
            matchesRecycler.setVisibility(View.GONE);
        }
        alertText.setVisibility(View.GONE);

        if (!UiUtils.isNetworkAvailable(activity)) {
            showMessage(resources.getString(R.string.alert_no_network));
        } else {
            if (isRefresh) {
                cancelRefresh();
                // Must follow cancelRefresh; with the flag still true the new LiveScoreTask would
                // leave its loop on its first check.
                refreshCancelled = false;
            }
            refreshTask = new LiveScoreTask();
            // Both tasks use the thread pool because the poll loop does not end by itself, so on
            // the serial executor it would keep MatchesLoadTask from ever running.
            refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new MatchesLoadTask(isRefresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void computeSizes() {
        // With a 1080 by 1920 screen: sideMargin = (int) 22.4964 = 22, paddingSmall = 1920 × 3.125
        // / 100 = 60 and paddingLarge = 1920 × 15.625 / 100 = 300.
        sideMargin = (int) (screenWidth * 2.083 / 100);
        paddingSmall = (int) (screenHeight * 3.125 / 100);
        paddingLarge = (int) (screenHeight * 15.625 / 100);
    }

    private void cancelRefresh() {
        // The flag is set first, so the loop stops at its next check even if cancel is never
        // reached. cancel(true) interrupts the worker thread, which cuts short a sleep in pause.
        refreshCancelled = true;
        try {
            if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
                refreshTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View rootView) {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_data_layout);
        swipeRefresh.setColorSchemeColors(resources.getColor(R.color.colorGreen), resources.getColor(R.color.colorGreen));
        // Failures in the banner refresh or the interstitial are swallowed so the data reload
        // always runs.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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
                loadMatches(true);
            }
        });

        matchesRecycler = (RecyclerView) rootView.findViewById(R.id.list_matches);
        matchesRecycler.setLayoutManager(new LinearLayoutManager(activity));

        loadingBar = (ProgressBar) rootView.findViewById(R.id.progress_loading);
        // With paddingLarge 300 and paddingSmall 60 the bar is 660 tall and 300 wide, with 360 of
        // bottom padding, leaving a 300 by 300 area near the top for the spinner.
        loadingBar.getLayoutParams().height = paddingLarge + paddingLarge + paddingSmall;
        loadingBar.getLayoutParams().width = paddingLarge;
        loadingBar.setPadding(0, 0, 0, (paddingLarge + paddingSmall));

        alertText = (TextView) rootView.findViewById(R.id.txt_alert);
        // Uses the same 360 bottom padding as the loading bar, so the message sits at the
        // spinner's height.
        alertText.setPadding(paddingSmall, 0, paddingSmall, (paddingLarge + paddingSmall));
        alertText.setTypeface(fontSecondary);
        alertText.setVisibility(View.GONE);

        // Created before loadMatches runs, so the task callbacks always have an adapter to notify.
        matchAdapter = new MatchesAdapter(matches, activity, resources, screenWidth, screenHeight, fontPrimary, fontSecondary);
        matchesRecycler.setAdapter(matchAdapter);
    }

    /**
     * Only replaces the list with a message when nothing is loaded; with rows present, errors just
     * stop the spinners and leave the rows shown.
     */
    private void showMessage(String message) {
        try {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            if (matches.size() == 0) {
                loadingBar.setVisibility(View.GONE);
                alertText.setText(message);
                alertText.setVisibility(View.VISIBLE);
                matchesRecycler.setVisibility(View.GONE);
            } else {
                loadingBar.setVisibility(View.GONE);
                matchesRecycler.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDependencies() {
        activity = getActivity();
        resources = activity.getResources();
        fontPrimary = UiUtils.getBoldTypeface(activity);
        fontSecondary = UiUtils.getRegularTypeface(activity);
        refreshCancelled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the sizes are needed by computeSizes, the resources and fonts from
        // initDependencies and the paddings from computeSizes are needed by bindViews, and
        // loadMatches needs the bound views.
        super.onCreate(savedInstanceState);
        // Reads back what the three-argument constructor stored; the platform keeps a fragment's
        // arguments when it recreates the fragment.
        screenWidth = getArguments().getInt("width");
        screenHeight = getArguments().getInt("height");
        homeActivity = (HomeActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initDependencies();
        computeSizes();
        bindViews(rootView);
        loadMatches(false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the poll loop is stopped here; a MatchesLoadTask already running still delivers its
        // result.
        cancelRefresh();
    }

    /**
     * One-shot fetch of the match list. As a raw AsyncTask it returns Object, which onPostExecute
     * casts back to JSONObject.
     */
    private class MatchesLoadTask extends AsyncTask {
        boolean refresh = false;
        String errorMessage = "";

        public MatchesLoadTask(boolean refresh) {
            this.refresh = refresh;
        }

        protected JSONObject fetchMatches(Object... params) {
            Request.Builder builder = new Request.Builder();
            // The request URL is produced by SecureStrings.decrypt each time a fetch runs.
            builder.url(new SecureStrings().decrypt(SecureStrings.encryptedMatchesUrl, activity));
            Request request = builder.build();
            JSONObject rootObject = null;
            try {
                OkHttpClient client = new OkHttpClient();
                Response response = client.newCall(request).execute();
                // Any failure, such as no connection or a body that is not a JSON object, leaves
                // rootObject null and stores e.toString() for handleMatches to classify.
                rootObject = new JSONObject(response.body().string());
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.toString();
            }
            return rootObject;
        }

        /**
         * Runs on the UI thread; a null root means the fetch failed, and errorMessage then holds
         * the exception text.
         */
        protected void handleMatches(JSONObject rootObject) {
            try {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (rootObject != null) {
                    JSONArray matchArray = rootObject.getJSONArray("matches");
                    // Keep the live-score slider header at the top when present
                    if (refresh) {
                        MatchData favoriteItem = null;
                        if (matches.size() >= 1 && matches.get(0).isFavorite()) {
                            favoriteItem = matches.get(0);
                        }
                        matches.clear();
                        if (favoriteItem != null) {
                            matches.add(favoriteItem);
                        }
                    } else if (!(matches.size() == 1 && matches.get(0).isFavorite())) {
                        matches.clear();
                    }
                    for (int i = 0; i < matchArray.length(); i++) {
                        JSONObject matchObject = matchArray.getJSONObject(i);
                        // Only entries for SecureStrings.seriesId become rows. An entry with no
                        // "seriesid" makes getString throw, which ends the whole pass in the catch
                        // block with the generic message.
                        if (matchObject.getString("seriesid").equals(SecureStrings.seriesId)) {
                            // Any other missing key becomes an empty string instead of failing the
                            // entry.
                            MatchData item = new MatchData(
                                    matchObject.has("matchid") ? matchObject.getString("matchid") : "",
                                    matchObject.has("seriesid") ? matchObject.getString("seriesid") : "",
                                    matchObject.has("desc") ? matchObject.getString("desc") : "",
                                    matchObject.has("vnu") ? matchObject.getString("vnu") : "",
                                    matchObject.has("result") ? matchObject.getString("result") : "",
                                    matchObject.has("dt") ? matchObject.getString("dt") : "",
                                    matchObject.has("strttm") ? matchObject.getString("strttm") : "",
                                    matchObject.has("team1") ? matchObject.getString("team1") : "",
                                    matchObject.has("team2") ? matchObject.getString("team2") : "");
                            matches.add(item);
                        }
                    }
                    matchAdapter.notifyDataSetChanged();

                    // The count includes a kept slider row, so the list stays visible with just
                    // that row when no entry matched.
                    if (matches.size() != 0) {
                        loadingBar.setVisibility(View.GONE);
                        alertText.setVisibility(View.GONE);
                        matchesRecycler.setVisibility(View.VISIBLE);
                    } else {
                        showMessage(resources.getString(R.string.alert_no_data));
                    }
                } else {
                    // e.toString() begins with the exception's class name, so an unresolved host
                    // maps to the no-network text and every other failure to the generic one.
                    if (errorMessage.contains("java.net.UnknownHostException")) {
                        errorMessage = resources.getString(R.string.alert_no_network);
                    } else {
                        errorMessage = resources.getString(R.string.alert_something_wrong);
                    }
                    showMessage(errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(resources.getString(R.string.alert_something_wrong));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMatches(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleMatches((JSONObject) result);
        }
    }

    /**
     * Long-running poll task. Each pass hands its result to publishProgress, so handleLiveData
     * runs on the UI thread, and doInBackground returns only after the loop is cancelled.
     */
    private class LiveScoreTask extends AsyncTask {
        String errorMessage = "";
        /**
         * Makes the banner refresh skip the first published result and run for every later one.
         */
        boolean firstLoad = true;

        // Polls the live-score feed until cancelled, publishing each result
        protected Void pollLoop(Object... params) {
            while (true) {
                if (refreshCancelled || isCancelled()) {
                    break;
                }
                Request.Builder builder = new Request.Builder();
                builder.url(new SecureStrings().decrypt(SecureStrings.encryptedLiveUrl, activity));
                Request request = builder.build();
                JSONObject rootObject = null;
                try {
                    OkHttpClient client = new OkHttpClient();
                    Response response = client.newCall(request).execute();
                    // The live feed's top level is an array; wrapping it under "data" gives
                    // handleLiveData a single object to read.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    rootObject = new JSONObject();
                    rootObject.put("data", jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = e.toString();
                }
                // Published even when null, so a failed pass reaches the UI as an error message
                // while the loop keeps polling.
                publishProgress(new JSONObject[]{rootObject});
                // The resource value goes straight to Thread.sleep, so it is read as milliseconds.
                pause(resources.getInteger(R.integer.api_refresh_time));
            }
            return null;
        }

        void pause(int millis) {
            try {
                // An interrupt from cancel(true) throws here; it is ignored, and the loop then
                // exits on its isCancelled check.
                Thread.sleep(millis);
            } catch (Exception e) {
            }
        }

        /**
         * Nothing happens when the loop ends.
         */
        protected void onPollComplete(Void result) {
        }

        protected void handleLiveData(JSONObject... params) {
            // Each pass publishes exactly one object, so only the first element is read.
            JSONObject rootObject = params[0];
            try {
                if (rootObject != null) {
                    JSONArray matchArray = rootObject.getJSONArray("data");
                    ArrayList<MatchData> sliderMatches = new ArrayList<>();
                    for (int i = 0; i < matchArray.length(); i++) {
                        JSONObject matchObject = matchArray.getJSONObject(i);
                        // The live feed uses different key names from the match list, such as
                        // "srsid" and "matchId", and is filtered on the same series id.
                        if (matchObject.getString("srsid").equals(SecureStrings.seriesId)) {
                            String id_team1 = "", name_team1 = "", short_name_team1 = "", id_team2 = "", name_team2 = "", short_name_team2 = "";
                            String score_team1 = "", score_team2 = "", overs_team1 = "", overs_team2 = "";
                            MatchData data = new MatchData();
                            data.setMatchId(matchObject.has("matchId") ? matchObject.getString("matchId") : "");
                            data.setSeriesId(matchObject.has("srsid") ? matchObject.getString("srsid") : "");
                            data.setSeriesName(matchObject.has("srs") ? matchObject.getString("srs") : "");
                            data.setDataPath(matchObject.has("datapath") ? matchObject.getString("datapath") : "");

                            // A match without "header" makes getJSONObject throw; the whole batch,
                            // including matches already parsed, is then dropped and the generic
                            // message shown.
                            JSONObject stateObject = matchObject.getJSONObject("header");
                            data.setMatchName(stateObject.has("mnum") ? stateObject.getString("mnum") : "");
                            data.setStatus(stateObject.has("status") ? stateObject.getString("status") : "");
                            data.setCity(stateObject.has("vcity") ? stateObject.getString("vcity") : "");
                            data.setVenueCountry(stateObject.has("vcountry") ? stateObject.getString("vcountry") : "");
                            data.setMatchState(stateObject.has("mchState") ? stateObject.getString("mchState") : "");

                            if (matchObject.has("team1")) {
                                JSONObject team1Object = matchObject.getJSONObject("team1");
                                id_team1 = team1Object.has("id") ? team1Object.getString("id") : "";
                                name_team1 = team1Object.has("name") ? team1Object.getString("name") : "";
                                short_name_team1 = team1Object.has("sName") ? team1Object.getString("sName") : "";
                            }
                            data.setTeam1Id(id_team1);
                            data.setTeam1Name(name_team1);
                            data.setTeam1ShortName(short_name_team1);

                            if (matchObject.has("team2")) {
                                JSONObject team2Object = matchObject.getJSONObject("team2");
                                id_team2 = team2Object.has("id") ? team2Object.getString("id") : "";
                                name_team2 = team2Object.has("name") ? team2Object.getString("name") : "";
                                short_name_team2 = team2Object.has("sName") ? team2Object.getString("sName") : "";
                            }
                            data.setTeam2Id(id_team2);
                            data.setTeam2Name(name_team2);
                            data.setTeam2ShortName(short_name_team2);

                            // Scores go to whichever team id they name. With team1 "A", team2 "B",
                            // batteamid "B" and bowlteamid "A", team2 gets batteamscore and overs,
                            // and team1 gets bowlteamscore and bowlteamovers; ids that match
                            // neither team leave both scores empty.
                            if (matchObject.has("miniscore")) {
                                JSONObject miniObject = matchObject.getJSONObject("miniscore");
                                String batTeamId = miniObject.has("batteamid") ? miniObject.getString("batteamid") : "";
                                String bowlTeamId = miniObject.has("bowlteamid") ? miniObject.getString("bowlteamid") : "";

                                if (batTeamId.equals(data.getTeam1Id())) {
                                    score_team1 = miniObject.has("batteamscore") ? miniObject.getString("batteamscore") : "";
                                    overs_team1 = miniObject.has("overs") ? miniObject.getString("overs") : "";
                                } else if (batTeamId.equals(data.getTeam2Id())) {
                                    score_team2 = miniObject.has("batteamscore") ? miniObject.getString("batteamscore") : "";
                                    overs_team2 = miniObject.has("overs") ? miniObject.getString("overs") : "";
                                }
                                if (bowlTeamId.equals(data.getTeam1Id())) {
                                    score_team1 = miniObject.has("bowlteamscore") ? miniObject.getString("bowlteamscore") : "";
                                    overs_team1 = miniObject.has("bowlteamovers") ? miniObject.getString("bowlteamovers") : "";
                                } else if (bowlTeamId.equals(data.getTeam2Id())) {
                                    score_team2 = miniObject.has("bowlteamscore") ? miniObject.getString("bowlteamscore") : "";
                                    overs_team2 = miniObject.has("bowlteamovers") ? miniObject.getString("bowlteamovers") : "";
                                }
                            }
                            data.setTeam1Score(score_team1);
                            data.setTeam2Score(score_team2);
                            data.setTeam1Overs(overs_team1);
                            data.setTeam2Overs(overs_team2);

                            sliderMatches.add(data);
                        }
                    }

                    // If rows exist without a slider row, one is inserted at index 0 and the whole
                    // list is redrawn. If the slider row already exists, only the inner slider
                    // adapter is refreshed. If the list is empty, the slider row becomes its only
                    // item, which a later first load of handleMatches keeps.
                    if (matches.size() > 0) {
                        if (!matches.get(0).isFavorite()) {
                            matchAdapter.setSliderMatches(sliderMatches);
                            MatchData sliderItem = new MatchData(true);
                            matches.add(0, sliderItem);
                            matchAdapter.notifyDataSetChanged();
                        } else {
                            matchAdapter.setSliderMatches(sliderMatches);
                            matchAdapter.getSliderAdapter().notifyDataSetChanged();
                        }
                    } else {
                        MatchData sliderItem = new MatchData(true);
                        matches.add(sliderItem);
                        matchAdapter.setSliderMatches(sliderMatches);
                        matchAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Same error mapping as the match list; because showMessage keeps rows visible
                    // when the list is not empty, a failed poll does not hide data already shown.
                    if (errorMessage.contains("java.net.UnknownHostException")) {
                        errorMessage = resources.getString(R.string.alert_no_network);
                    } else {
                        errorMessage = resources.getString(R.string.alert_something_wrong);
                    }
                    showMessage(errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(resources.getString(R.string.alert_something_wrong));
            }
            // Every poll after the first also refreshes the banner, and any failure there is
            // ignored.
            if (!firstLoad) {
                try {
                    homeActivity.refreshBanner();
                } catch (Exception e) {

                }
            }
            firstLoad = false;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return pollLoop(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPollComplete((Void) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            handleLiveData((JSONObject[]) values);
        }
    }
}
