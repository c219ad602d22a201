/*
 * Shows one match's live scorecard as expandable innings sections and keeps it current by polling.
 * onCreateView reads the sizes and match from the arguments, binds the views and starts a
 * ScorecardLoadTask. That task's background loop fetches the scorecard JSON on a fixed interval
 * and hands each response to the UI thread. There the response is parsed into LeagueSection rows
 * that replace the contents of the list shared with ScorecardAdapter, and updateView tells the
 * adapter what changed. The cancelled flag ends the loop; cancelLoad sets it on destroy, on swipe
 * refresh, or once the match is complete.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.activity.MatchDetailActivity;
import com.fennolor.livescore.adapter.ScorecardAdapter;
import com.fennolor.livescore.model.BattingEntry;
import com.fennolor.livescore.model.BowlingEntry;
import com.fennolor.livescore.model.FallOfWicket;
import com.fennolor.livescore.model.LeagueSection;
import com.fennolor.livescore.model.MatchData;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScorecardFragment extends Fragment
{
    private int paddingSmall;
    private int paddingMedium;
    private int sizeBig;
    private int sizeLarge;
    private int sizeMedium;
    private int progressSize;
    private int tinySize;

    private Typeface typefaceBold;
    private Typeface typefaceRegular;

    private Resources resources;
    private Activity activity;
    private SwipeRefreshLayout swipeLayout;
    private TextView matchStatus, alertText;
    private LinearLayout dataLayout;
    private RecyclerView recyclerView;
    private ScorecardAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Rows shown by the adapter. The adapter is given this same list, so each refresh clears and
     * refills it rather than assigning a new one.
     */
    private ArrayList<LeagueSection> rows = new ArrayList<>();
    private ScorecardLoadTask loadTask;
    /**
     * Stop flag read by the worker's polling loop on each pass and written from the UI thread. A
     * swipe refresh sets it, then clears it again before the next task starts.
     */
    private boolean cancelled = false;

    private int screenWidth, screenHeight;

    private MatchDetailActivity matchActivity;
    private MatchData match;

    /**
     * Row count of the last render, 0 until the first one. updateView compares the new count with
     * it to choose which adapter ranges to notify.
     */
    private int previousCount;

    public ScorecardFragment()
    {
        // Required empty public constructor
    }

    /**
     * The sizes and the match are also kept in the arguments. A fragment built through the empty
     * constructor reads them back in onCreateView, and the activity from getActivity.
     */
    @SuppressLint("ValidFragment")
    public ScorecardFragment(int height, int width, MatchDetailActivity matchActivity, MatchData match)
    {
        screenWidth = width;
        screenHeight = height;
        this.matchActivity = matchActivity;
        this.match = match;
        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("height", height);
        args.putSerializable("match", match);
        setArguments(args);
    }

    public static Fragment newInstance(int height, int width, MatchDetailActivity matchDetailActivity, MatchData match)
    {
        ScorecardFragment fragment = new ScorecardFragment(height, width, matchDetailActivity, match);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        screenWidth = getArguments().getInt("width");
        screenHeight = getArguments().getInt("height");
        matchActivity = (MatchDetailActivity) getActivity();
        match = (MatchData) getArguments().getSerializable("match");
        View layout = inflater.inflate(R.layout.fragment_scorecard, container, false);

        // The order matters: bindViews needs the resources, typeface and sizes set by the two
        // calls before it, and loadScorecard needs the bound views.
        initResources();
        computeSizes();
        bindViews(layout);
        loadScorecard(false);

        return layout;
    }

    @Override
    public void onDestroy()
    {
        // Stops the polling loop so it does not keep fetching after the fragment is gone.
        super.onDestroy();
        cancelLoad();
    }

    /**
     * Finds a player's "fName" by "id" with a linear scan of the players array, so with duplicate
     * ids the last match wins. Returns "" when nothing matches. If a JSON read fails part way, it
     * returns whatever was found before the failure.
     */
    private String findPlayerName(JSONArray players, String id)
    {
        String fName = "";
        try
        {
            for(int i = 0; i < players.length(); i++)
            {
                if(players.getJSONObject(i).getString("id").equals(id))
                    fName = players.getJSONObject(i).getString("fName");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return fName;
    }

    /**
     * Starts a load or shows an alert. A first load hides the data and shows the spinner, while a
     * swipe keeps the current data visible under the refresh indicator. With no network, or with
     * an empty data path, only the alert is shown and no task starts.
     */
    private void loadScorecard(boolean onSwipe)
    {
        if(!onSwipe)
        {
            progressBar.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        alertText.setVisibility(View.GONE);

        if(!UiUtils.isNetworkAvailable(activity))
        {
            showAlert(resources.getString(R.string.alert_no_network));
        }
        else if(!match.getDataPath().equals(""))
        {
            // A swipe starts a new task, so the old loop is stopped first. cancelled is then
            // cleared so the new task's loop can run.
            if(onSwipe)
            {
                cancelLoad();
                cancelled = false;
            }

            loadTask = new ScorecardLoadTask();
            // The thread pool executor runs this endless loop in parallel, so it does not hold up
            // tasks queued on the default serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            showAlert(resources.getString(R.string.alert_no_scorecard));
        }
    }

    /**
     * Sizes are percentages of the screen, truncated to int. For a 1080 x 1920 screen: tinySize
     * 11, paddingSmall 22, paddingMedium 60, sizeLarge 90, sizeMedium 138, sizeBig 180,
     * progressSize 300.
     */
    private void computeSizes()
    {
        tinySize = (int)(screenWidth * 1.042 / 100.0);

        paddingSmall = (int)(screenWidth * 2.083 / 100.0);

        paddingMedium = (int)(screenHeight * 3.125 / 100.0);

        sizeLarge = (int)(screenHeight * 4.688 / 100.0);

        sizeMedium = (int)(screenHeight * 7.189 / 100.0);

        sizeBig = (int)(screenHeight * 9.375 / 100.0);

        progressSize = (int)(screenHeight * 15.625 / 100.0);
    }

    /**
     * The flag is set first, so the loop ends at its next check even if the task does not respond
     * to cancel. cancel(true) also interrupts the worker, which cuts short its sleep between
     * polls.
     */
    private void cancelLoad()
    {
        try
        {
            cancelled = true;
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
                loadTask.cancel(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With no rows this shows the no-scorecard alert. Otherwise it sets the status label, sends
     * the adapter range notices, and swaps the spinner for the data.
     */
    private void updateView()
    {
        if(rows.size() == 0)
            showAlert(resources.getString(R.string.alert_no_scorecard));
        else
        {
            // The status holds the header "status" text and the match state holds "mchState",
            // as set by the poller. They pick the label text and colour.
            if(match.getStatus().equals(""))
                matchStatus.setVisibility(View.GONE);
            else
            {
                if(match.getMatchState().equals("preview"))
                    matchStatus.setTextColor(resources.getColor(R.color.colortexttime));
                else if(match.getMatchState().equals("complete") || match.getMatchState().equals("mom"))
                    matchStatus.setTextColor(resources.getColor(R.color.colortextstatuscomplete));
                else
                    matchStatus.setTextColor(resources.getColor(R.color.colortextstatusprogress));

                matchStatus.setText(match.getStatus());
                matchStatus.setVisibility(View.VISIBLE);
            }

            // After a refresh the adapter is told which range changed, grew or shrank, measured
            // against the row count of the previous render. Innings come and go in front of the
            // trailing empty section, which stays last: hence the "- 1" starts below.
            if(previousCount == 0)
                adapter.notifySectionRangeInserted(0, rows.size());
            else
            {
                // For example, going from 3 rows (two innings and the empty section) to 4 marks 0
                // to 3 changed and inserts 1 at index 2. Going back from 4 to 3 marks 0 to 3
                // changed and removes 1 at index 2.
                if(rows.size() == previousCount)
                    adapter.notifySectionRangeChanged(0, rows.size());
                else if(previousCount > rows.size())
                {
                    adapter.notifySectionRangeChanged(0, rows.size());
                    adapter.notifySectionRangeRemoved(rows.size() - 1, previousCount - rows.size());
                }
                else if(previousCount < rows.size())
                {
                    adapter.notifySectionRangeChanged(0, previousCount);
                    adapter.notifySectionRangeInserted(previousCount - 1, rows.size() - previousCount);
                }
            }

            // Only the first render expands a section. The task always ends its rows with an empty
            // section marked expanded, so the innings before it is expanded: with 3 rows, index 1.
            if(previousCount == 0)
            {
                if(rows.get(rows.size() - 1).isExpanded())
                {
                    if((rows.size() -2) >= 0)
                        adapter.expandSection(rows.size() - 2);
                }
                else
                    adapter.expandSection(rows.size() - 1);
            }

            // Recorded after notifying, so the next refresh is measured against this render.
            previousCount = rows.size();

            progressBar.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(View view)
    {
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_data_layout);
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorGreen), resources.getColor(R.color.colorGreen));
        // A pull to refresh also refreshes the ads. Each ad call has its own catch, so an
        // exception there cannot stop the reload.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                try
                {
                    matchActivity.refreshAd(-1);
                }
                catch(Exception e) {}

                try
                {
                    HomeActivity.getInstance().showInterstitial(true);
                }
                catch(Exception e) {}

                loadScorecard(true);
            }
        });

        matchStatus = (TextView) view.findViewById(R.id.txt_match_res);
        matchStatus.setPadding(paddingMedium, paddingSmall, paddingMedium, paddingSmall);
        matchStatus.setTypeface(typefaceRegular);

        dataLayout = (LinearLayout) view.findViewById(R.id.layout_data);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ScorecardAdapter(rows, activity, resources, screenHeight, screenWidth);
        recyclerView.setAdapter(adapter);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
        // The spinner's box is twice its size plus padding, with the lower part padded off. With
        // progressSize 300 and paddingMedium 60 the box is 660 high with 360 of bottom padding,
        // leaving 300 for the spinner.
        progressBar.getLayoutParams().height = progressSize + progressSize + paddingMedium;
        progressBar.getLayoutParams().width = progressSize;
        progressBar.setPadding(0, 0, 0, progressSize + paddingMedium);

        alertText = (TextView) view.findViewById(R.id.txt_alert);
        // Uses the same bottom padding as the spinner.
        alertText.setPadding(paddingMedium, 0, paddingMedium, progressSize + paddingMedium);
        alertText.setTypeface(typefaceRegular);
        alertText.setVisibility(View.GONE);
    }

    /**
     * Also ends any running swipe indicator, since an alert can be the outcome of a refresh. Any
     * exception, such as views not yet bound, is only logged.
     */
    private void showAlert(String message)
    {
        try
        {
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);

            progressBar.setVisibility(View.GONE);
            alertText.setText(message);
            alertText.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resets cancelled and previousCount on each view creation. A recreated view can then start a
     * new loop, and its first render inserts all rows instead of comparing with an old count.
     */
    private void initResources()
    {
        activity = getActivity();
        resources = activity.getResources();
        typefaceBold = UiUtils.getMediumBoldTypeface(activity);
        typefaceRegular = UiUtils.getRegularTypeface(activity);

        cancelled = false;
        previousCount = 0;
    }

    /**
     * The background loop publishes each response, or null on failure, through publishProgress, so
     * all parsing and view work happens in onProgressUpdate on the UI thread. errorMessage keeps
     * the last exception text for choosing the alert. firstRun keeps the first update from
     * refreshing the ad.
     */
    private class ScorecardLoadTask extends AsyncTask<Object, JSONObject, Void>
    {
        String errorMessage = "";
        boolean firstRun = true;

        @Override
        protected Void doInBackground(Object... params)
        {
            JSONObject result = null;
            String url;

            // Polls the scorecard until the load is cancelled
            while (!cancelled && !isCancelled())
            {
                Request.Builder builder = new Request.Builder();
                // The URL is rebuilt on each pass from the current data path, so a changed one
                // takes effect at the next poll.
                url = new SecureStrings().decrypt(SecureStrings.encryptedScorecardUrl, activity) + match.getDataPath() + "scorecard.json";

                builder.url(url);
                Request request = builder.build();
                OkHttpClient client = new OkHttpClient();

                try
                {
                    Response response = client.newCall(request).execute();

                    // Any failure, including a body that is not a JSON object, publishes null and
                    // records the exception text.
                    result = new JSONObject(response.body().string());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    result = null;
                    errorMessage = e.toString();
                }

                publishProgress(result);

                // Waits the api_refresh_time integer resource, in milliseconds, between polls. An
                // interrupt from cancel(true) ends the wait early, and the loop condition then
                // exits.
                pauseBetweenRefresh(resources.getInteger(R.integer.api_refresh_time));
            }

            return null;
        }

        /**
         * Exceptions, including the interrupt, are swallowed; the loop condition alone decides
         * whether polling continues.
         */
        void pauseBetweenRefresh(int pauseTime)
        {
            try
            {
                Thread.sleep(pauseTime);
            }
            catch (Exception e)
            {
            }
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {

        }

        @Override
        protected void onProgressUpdate(JSONObject... values)
        {
            // Runs on the UI thread once per poll. A response without a "header" goes to the alert
            // branch. An exception during parsing, such as a missing "Innings" object, shows the
            // generic error alert instead.
            JSONObject result = values[0];

            try
            {
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);

                if(result != null && result.has("header"))
                {
                    JSONObject header = result.getJSONObject("header");
                    String status = header.has("status") ? header.getString("status") : "";
                    String mchstate = header.has("mchState") ? header.getString("mchState") : "";
                    // The shared match takes the header's status and state, which updateView reads
                    // for its label and the completion check below uses. Both team scores are
                    // blanked.
                    match.setStatus(status);
                    match.setMatchState(mchstate);
                    match.setTeam1Score("");
                    match.setTeam2Score("");

                    ArrayList<LeagueSection> scorecard = new ArrayList<>();

                    JSONObject inningsObj = result.getJSONObject("Innings");
                    String noOfIningsStr = header.has("NoOfIngs") ? header.getString("NoOfIngs") : "";
                    // Innings are looked up by the keys "1" up to this count. A missing "NoOfIngs"
                    // gives "", which parseInt rejects, ending in the generic error alert. A count
                    // of 0 builds no sections, so updateView shows the no-scorecard alert.
                    int noOfInnings = Integer.parseInt(noOfIningsStr);
                    for(int i = 1; i <= noOfInnings; i++)
                    {
                        JSONObject innings = inningsObj.getJSONObject(i + "");

                        ArrayList<BattingEntry> battingEntries = new ArrayList<>();
                        if(innings.has("batsmen"))
                        {
                            JSONArray batsmen = innings.getJSONArray("batsmen");
                            for (int b = 0; b < batsmen.length(); b++)
                            {
                                JSONObject batsman = batsmen.getJSONObject(b);
                                String batsmanId = batsman.has("batsmanId") ? batsman.getString("batsmanId") : "";
                                // Names come from the response's top-level "players" array. An id
                                // not found there gives an empty name.
                                String name = findPlayerName(result.getJSONArray("players"), batsmanId);

                                BattingEntry entry = new BattingEntry(batsman.has("batsmanId") ? batsman.getString("batsmanId") : "",
                                        name,
                                        batsman.has("outdescription") ? batsman.getString("outdescription") : "",
                                        batsman.has("run") ? batsman.getString("run") : "",
                                        batsman.has("ball") ? batsman.getString("ball") : "",
                                        batsman.has("four") ? batsman.getString("four") : "",
                                        batsman.has("six") ? batsman.getString("six") : "",
                                        batsman.has("sr") ? batsman.getString("sr") : "");

                                battingEntries.add(entry);
                            }
                        }

                        ArrayList<BowlingEntry> bowlingEntries = new ArrayList<>();
                        if(innings.has("bowlers"))
                        {
                            JSONArray bowlers = innings.getJSONArray("bowlers");
                            for (int b = 0; b < bowlers.length(); b++)
                            {
                                JSONObject bowler = bowlers.getJSONObject(b);
                                String bowlerId = bowler.has("bowlerId") ? bowler.getString("bowlerId") : "";
                                String name = findPlayerName(result.getJSONArray("players"), bowlerId);

                                BowlingEntry entry = new BowlingEntry(bowler.has("bowlerId") ? bowler.getString("bowlerId") : "",
                                        name,
                                        bowler.has("over") ? bowler.getString("over") : "",
                                        bowler.has("maiden") ? bowler.getString("maiden") : "",
                                        bowler.has("run") ? bowler.getString("run") : "",
                                        bowler.has("wicket") ? bowler.getString("wicket") : "",
                                        bowler.has("noball") ? bowler.getString("noball") : "",
                                        bowler.has("wideball") ? bowler.getString("wideball") : "",
                                        bowler.has("sr") ? bowler.getString("sr") : "");

                                bowlingEntries.add(entry);
                            }
                        }

                        ArrayList<FallOfWicket> fows = new ArrayList<>();
                        if(innings.has("fow"))
                        {
                            JSONArray fallOfWickets = innings.getJSONArray("fow");
                            for (int f = 0; f < fallOfWickets.length(); f++)
                            {
                                JSONObject fow = fallOfWickets.getJSONObject(f);
                                String batsmanId = fow.has("outBatsmanId") ? fow.getString("outBatsmanId") : "";
                                String name = findPlayerName(result.getJSONArray("players"), batsmanId);

                                FallOfWicket entry = new FallOfWicket(fow.has("outBatsmanId") ? fow.getString("outBatsmanId") : "",
                                        name,
                                        fow.has("run") ? fow.getString("run") : "",
                                        fow.has("wicketnbr") ? fow.getString("wicketnbr") : "",
                                        fow.has("overnbr") ? fow.getString("overnbr") : "");

                                fows.add(entry);
                            }
                        }

                        String extraStr = "";
                        if(innings.has("extras"))
                        {
                            JSONObject extras = innings.getJSONObject("extras");

                            // For example, total "12", byes "1", legByes "2", wideBalls "5",
                            // noBalls "3" and penalty "1" give "12  b 1, lb 2, w 5, nb 3, p 1". A
                            // missing key leaves a blank after its label.
                            extraStr = (extras.has("total") ? extras.getString("total") : "") + "  b " +
                                    (extras.has("byes") ? extras.getString("byes") : "") + ", lb " +
                                    (extras.has("legByes") ? extras.getString("legByes") : "") + ", w " +
                                    (extras.has("wideBalls") ? extras.getString("wideBalls") : "") + ", nb " +
                                    (extras.has("noBalls") ? extras.getString("noBalls") : "") + ", p " +
                                    (extras.has("penalty") ? extras.getString("penalty") : "");
                        }

                        LeagueSection section = new LeagueSection(innings.has("battingteamid") ? innings.getString("battingteamid") : "",
                                innings.has("battingteam") ? innings.getString("battingteam") : "",
                                innings.has("bowlingteamid") ? innings.getString("bowlingteamid") : "",
                                innings.has("bowlingteam") ? innings.getString("bowlingteam") : "",
                                innings.has("runs") ? innings.getString("runs") : "",
                                innings.has("wickets") ? innings.getString("wickets") : "",
                                innings.has("overs") ? innings.getString("overs").trim() : "",
                                innings.has("RR") ? innings.getString("RR") : "",
                                battingEntries,
                                innings.has("nextbatsman") ? innings.getString("nextbatsman") : "",
                                bowlingEntries,
                                fows,
                                extraStr);

                        scorecard.add(section);
                    }

                    // One empty section marked expanded is added after the innings. updateView
                    // relies on it being last when it offsets its range notices and picks which
                    // innings to expand.
                    if(scorecard.size() > 0)
                    {
                        LeagueSection section = new LeagueSection();
                        section.setExpanded(true);
                        scorecard.add(section);
                    }
                    
                    // The list is refilled in place because the adapter holds this same list.
                    rows.clear();
                    rows.addAll(scorecard);
                    updateView();

                    try
                    {
                        // A completed match stops polling after this render. Every other state,
                        // including "mom", keeps it running.
                        if (match.getMatchState().equals("complete"))
                            cancelLoad();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // The alert is chosen from the recorded exception text: an
                    // UnknownHostException gives the no-network message, and a response without a
                    // header gives the no-scorecard message.
                    errorMessage = errorMessage.contains("java.net.UnknownHostException") ?
                            resources.getString(R.string.alert_no_network) :
                            (!result.has("header") ? resources.getString(R.string.alert_no_scorecard) : resources.getString(R.string.alert_something_wrong));
                    showAlert(errorMessage);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                showAlert(resources.getString(R.string.alert_something_wrong));
            }

            // The ad refresh runs on every update except the first, so the initial load does not
            // trigger one.
            if (!firstRun)
            {
                try
                {
                    matchActivity.refreshAd(2);
                }
                catch(Exception e) {}
            }

            firstRun = false;
        }
    }
}
