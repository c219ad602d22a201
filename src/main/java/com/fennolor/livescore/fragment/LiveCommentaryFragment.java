/*
 * Shows one match's live commentary, or only its end-of-over summaries, and refreshes the data on
 * a timer. onCreateView reads the arguments bundle, loads resources, computes sizes from the
 * screen dimensions, binds the views and starts loadData, in that order, since each step uses
 * fields set by the one before. loadData schedules a repeating tick, and each tick starts a new
 * CommentaryLoadTask. The task fetches JSON in the background, then on the main thread parses it
 * into MatchDetail items, copies them into the list shared with the active adapter, updates
 * matchInfo and calls updateViews. Polling stops in onDestroy, on a swipe refresh (which then
 * restarts it), or once the match state becomes "mom".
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.activity.MatchDetailActivity;
import com.fennolor.livescore.adapter.CommentaryAdapter;
import com.fennolor.livescore.adapter.OverAdapter;
import com.fennolor.livescore.model.BattingEntry;
import com.fennolor.livescore.model.BowlingEntry;
import com.fennolor.livescore.model.MatchData;
import com.fennolor.livescore.model.MatchDetail;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.fennolor.livescore.widget.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveCommentaryFragment extends Fragment {

    /**
     * Both adapters are built over this exact list instance in bindViews, so parseCommentary
     * clears and refills it in place; reassigning the field would leave the adapter showing an old
     * list.
     */
    private ArrayList<MatchDetail> commentaryItems = new ArrayList();
    /**
     * Shared with the OverAdapter in the same way as commentaryItems; filled only when
     * overBreakMode is true.
     */
    private ArrayList<MatchDetail> overBreakItems = new ArrayList();
    private Activity activity;
    // List position after which the native banner ad is shown; -1 when there is none
    private int adPosition = -1;
    private CommentaryAdapter commentaryAdapter;
    private TextView alertText;
    /**
     * Supplies, through decrypt, the base URLs for the team logo images and the commentary feed.
     */
    private SecureStrings appConfig;
    /**
     * Replaced by a new scheduler on every successful loadData call; stopLoading shuts down
     * whichever one is current.
     */
    private ScheduledExecutorService refreshScheduler;
    /**
     * Points only to the most recently started task, because every scheduler tick overwrites it.
     */
    private CommentaryLoadTask commentaryTask;
    // Cleared after the first result, so later scheduled loads refresh the ad.
    private boolean isFirstRun = true;
    private TextView descText;
    private LinearLayout dataLayout;
    private RecyclerView dataList;
    private ImageView homeLogo;
    private LinearLayout currentScoreLayout;
    private ImageView awayLogo;
    private TextView liveLabel;
    private TextView resultText;
    /**
     * Chooses which list, adapter and parse branch are used; fixed once onCreateView has read it
     * from the arguments.
     */
    private boolean overBreakMode = false;
    private OverAdapter overBreakAdapter;
    private ProgressBar progressBar;
    private MatchDetailActivity matchActivity;
    /**
     * Read back from the arguments; parseCommentary overwrites its state, team scores and status
     * on each load, and updateViews renders those values.
     */
    private MatchData matchInfo;
    private SwipeRefreshLayout refreshLayout;
    private Resources resources;

    private Typeface liveTypeface;
    private Typeface textTypeface;
    /**
     * Screen dimensions in pixels, passed in by the caller; computeSizes turns them into every
     * padding and size below.
     */
    private int screenHeight;
    private int screenWidth;
    private int smallPadding;
    private LinearLayout team1InfoLayout;
    private LinearLayout team2InfoLayout;
    private TextView team1Name;
    private TextView team1Score;
    private TextView team2Name;
    private TextView team2Score;
    private int verticalPadding;
    private int horizontalPadding;
    private int rightPadding;
    /**
     * Logo and spinner sizes, all derived from screenWidth in computeSizes.
     */
    private int teamLogoHeight, teamLogoWidth, progressSize;

    /**
     * The framework recreates fragments through this no-argument constructor, which works because
     * onCreateView takes all its inputs from getArguments() rather than from the fields.
     */
    public LiveCommentaryFragment() {
    }

    /**
     * Stores the values in fields and also in the arguments bundle under the keys "width",
     * "height", "match" and "overs"; onCreateView overwrites the fields from that bundle. The
     * activity is not put in the bundle, so onCreateView takes it from getActivity(). MatchData
     * has to be Serializable for putSerializable.
     */
    @SuppressLint("ValidFragment")
    public LiveCommentaryFragment(int width, int height, MatchDetailActivity matchDetailActivity, MatchData matchData, boolean overBreakMode) {
        this.screenHeight = height;
        this.screenWidth = width;
        this.matchActivity = matchDetailActivity;
        this.matchInfo = matchData;
        this.overBreakMode = overBreakMode;
        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("height", height);
        args.putSerializable("match", matchData);
        args.putBoolean("overs", overBreakMode);
        setArguments(args);
    }

    public static Fragment newInstance(int width, int height, MatchDetailActivity matchDetailActivity, MatchData matchData, boolean overBreakMode) {
        return new LiveCommentaryFragment(width, height, matchDetailActivity, matchData, overBreakMode);
    }

    /**
     * This returns the matching player's f_name when fullName is true, or name when it is false. If no id
     * matches, or a lookup throws, it returns "". When ids repeat, the last matching entry wins
     * because the loop does not stop early.
     */
    private String findPlayerName(JSONArray players, String playerId, boolean fullName) {
        String name = "";
        // A null players array throws inside the try, so the method still returns "".
        try {
            for (int i = 0; i < players.length(); i++) {
                if (players.getJSONObject(i).getString("id").equals(playerId)) {
                    name = fullName ? players.getJSONObject(i).getString("f_name") : players.getJSONObject(i).getString("name");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * A first load (isRefresh false) swaps the content for the spinner; a swipe refresh leaves the
     * current data on screen while the refresh indicator runs.
     */
    private void loadData(boolean isRefresh) {
        if (!isRefresh) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.dataLayout.setVisibility(View.GONE);
        }
        this.alertText.setVisibility(View.GONE);
        // Without a network no scheduler is created, so nothing polls until the user refreshes
        // again.
        if (!UiUtils.isNetworkAvailable(this.activity)) {
            showMessage(this.resources.getString(R.string.alert_no_network));
            return;
        }
        // Ends the previous scheduler and task before starting new ones, otherwise two schedulers
        // would keep starting loads.
        if (isRefresh) {
            stopLoading();
        }
        // The pool threads only create and start the AsyncTask; the request itself runs on
        // AsyncTask.THREAD_POOL_EXECUTOR. The first tick fires at once (delay 0), then one fires
        // every api_refresh_time milliseconds. A tick does not wait for the previous task to
        // finish.
        this.refreshScheduler = Executors.newScheduledThreadPool(5);
        this.refreshScheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                // The catch keeps run() from throwing, because a periodic task that throws gets no
                // further executions from scheduleAtFixedRate.
                try {
                    commentaryTask = new CommentaryLoadTask();
                    commentaryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
                } catch (Exception e) {
                }
            }
        }, 0, (long) this.resources.getInteger(R.integer.api_refresh_time), TimeUnit.MILLISECONDS);

    }

    /**
     * Each value is a percentage of a screen dimension, truncated to int. With 1920x1080:
     * smallPadding = (int)(1920*1.042/100) = 20, verticalPadding = 39, horizontalPadding =
     * (int)33.75 = 33, rightPadding = 50, teamLogoHeight = 77, teamLogoWidth = 101, progressSize =
     * 168. This must run before bindViews, which reads all of them.
     */
    private void computeSizes() {

        this.smallPadding = (int) (screenHeight * 1.042 / 100);
        this.verticalPadding = (int) (screenHeight * 2.083 / 100);
        this.horizontalPadding = (int) (screenWidth * 3.125 / 100);
        this.rightPadding = (int) (screenWidth * 4.688 / 100);
        this.teamLogoHeight = (int) (screenWidth * 7.189 / 100);
        this.teamLogoWidth = (int) (screenWidth * 9.375 / 100);
        this.progressSize = (int) (screenWidth * 15.625 / 100);
    }

    /**
     * shutdownNow stops further ticks. cancel(true) may interrupt the running fetch and, for an
     * AsyncTask, prevents onPostExecute, so parseCommentary does not run for that task.
     */
    private void stopLoading() {
        try {
            if (this.refreshScheduler != null) {
                this.refreshScheduler.shutdownNow();
            }
            if (this.commentaryTask != null && this.commentaryTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.commentaryTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lists are replaced only when a parse yields items, so an empty list here means no usable
     * data has arrived yet, and the matching "no data" or "no commentary" message is shown
     * instead.
     */
    private void updateViews() {
        if (this.overBreakMode) {
            if (this.overBreakItems.size() == 0) {
                showMessage(this.resources.getString(R.string.alert_no_data));
                return;
            }
        } else if (this.commentaryItems.size() == 0) {
            showMessage(this.resources.getString(R.string.alert_no_commentary));
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.alertText.setVisibility(View.GONE);
        this.dataLayout.setVisibility(View.VISIBLE);
        // matchState comes from the feed's "state" value ("" when absent); any state other than
        // preview, complete or mom, including "", shows the live label.
        if (this.matchInfo.getMatchState().equals("preview") || this.matchInfo.getMatchState().equals("complete") || this.matchInfo.getMatchState().equals("mom")) {
            this.liveLabel.setVisibility(View.GONE);
        } else {
            this.liveLabel.setVisibility(View.VISIBLE);
        }
        descText.setText(matchInfo.getMatchName());
        // An empty score means the team has not batted: its full name is shown and the score
        // hidden. Otherwise the short name is shown next to the score.
        if (this.matchInfo.getTeam1Score().equals("")) {
            this.team1Score.setVisibility(View.GONE);
            this.team1Name.setText(this.matchInfo.getTeam1Name());
        } else {
            this.team1Name.setText(this.matchInfo.getTeam1ShortName());
            this.team1Score.setText(this.matchInfo.getTeam1Score());
            this.team1Score.setVisibility(View.VISIBLE);
        }
        if (this.matchInfo.getTeam2Score().equals("")) {
            this.team2Score.setVisibility(View.GONE);
            this.team2Name.setText(this.matchInfo.getTeam2Name());
        } else {
            this.team2Name.setText(this.matchInfo.getTeam2ShortName());
            this.team2Score.setText(this.matchInfo.getTeam2Score());
            this.team2Score.setVisibility(View.VISIBLE);
        }
        // Each logo URL is the decrypted base plus the team id plus ".jpg"; the theme's no_image
        // drawable is used both while loading and on error.
        ImageLoader.with(this.activity).load(this.appConfig.decrypt(SecureStrings.encryptedTeamImageUrl, this.activity) + this.matchInfo.getTeam1Id() + ".jpg").placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).error(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).override(Integer.MIN_VALUE, Integer.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.homeLogo);
        ImageLoader.with(this.activity).load(this.appConfig.decrypt(SecureStrings.encryptedTeamImageUrl, this.activity) + this.matchInfo.getTeam2Id() + ".jpg").placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).error(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).override(Integer.MIN_VALUE, Integer.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.awayLogo);
        // The status text color follows the match state: one color for preview, one for complete
        // or mom, and a third for anything else.
        if (this.matchInfo.getStatus().equals("")) {
            this.resultText.setVisibility(View.GONE);
        } else {
            if (this.matchInfo.getMatchState().equals("preview")) {
                this.resultText.setTextColor(this.resources.getColor(R.color.colortexttime));
            } else if (this.matchInfo.getMatchState().equals("complete") || this.matchInfo.getMatchState().equals("mom")) {
                this.resultText.setTextColor(this.resources.getColor(R.color.colortextstatuscomplete));
            } else {
                this.resultText.setTextColor(this.resources.getColor(R.color.colortextstatusprogress));
            }
            this.resultText.setText(this.matchInfo.getStatus());
            this.resultText.setVisibility(View.VISIBLE);
        }
        if (this.overBreakMode) {
            this.overBreakAdapter.notifyDataSetChanged();
        } else {
            this.commentaryAdapter.notifyDataSetChanged();
        }
        try {
            // adPosition stays -1 unless the last parse added a scorecard or man-of-the-match
            // item, and in over-break mode no ad is requested. Otherwise a new banner ad is
            // requested on each update.
            if (this.adPosition <= -1 || this.overBreakMode) {
                return;
            }
            loadBannerAd();
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new native banner ad for each request, using the placement id from resources, and
     * hands it to the commentary adapter when it finishes loading.
     */
    private void loadBannerAd() {
        try {
            final NativeBannerAd bannerAd = new NativeBannerAd(this.activity, this.resources.getString(R.string.FB_NATIVE_BANNER_PLACEMENT_ID));
            bannerAd.setAdListener(new NativeAdListener() {
                public void onAdClicked(Ad ad) {
                }

                public void onAdLoaded(Ad ad) {
                    // Loading is asynchronous, and a later parse may reset adPosition to -1 before
                    // it completes, so both the ad identity and adPosition are checked again when
                    // the callback arrives.
                    if (bannerAd == ad && adPosition > -1) {
                        commentaryAdapter.setNativeAd(bannerAd);
                        commentaryAdapter.setAdPosition(adPosition);
                        commentaryAdapter.notifyDataSetChanged();
                    }
                }

                // Failures are only logged; the list keeps showing without an ad.
                public void onError(Ad ad, AdError adError) {
                    Log.e("tag", "native banner live ad > " + adError.getErrorMessage());
                }

                public void onLoggingImpression(Ad ad) {
                }

                public void onMediaDownloaded(Ad ad) {
                }
            });
            bannerAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Looks up every header view, applies the sizes from computeSizes and the typefaces from
     * initResources, and builds both adapters over the shared lists, attaching only the one that
     * overBreakMode selects.
     */
    private void bindViews(View view) {
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_data_layout);
        this.refreshLayout.setColorSchemeColors(this.resources.getColor(R.color.colorGreen), this.resources.getColor(R.color.colorGreen));
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The ad and interstitial calls are each wrapped in their own catch, so a failure
            // there (for example a null HomeActivity instance) still lets loadData(true) run.
            public void onRefresh() {
                try {
                    matchActivity.refreshAd(-1);
                } catch (Exception e) {
                }
                try {
                    HomeActivity.getInstance().showInterstitial(true);
                } catch (Exception ex) {
                }
                loadData(true);
            }
        });
        this.dataLayout = (LinearLayout) view.findViewById(R.id.layout_data);
        this.currentScoreLayout = (LinearLayout) view.findViewById(R.id.layout_current_score);
        currentScoreLayout.setPadding(0, 0, 0, this.verticalPadding);
        this.liveLabel = (TextView) view.findViewById(R.id.txt_match_live);
        liveLabel.setPadding(this.horizontalPadding, this.verticalPadding, 0, 0);
        liveLabel.setTypeface(this.liveTypeface);
        this.descText = (TextView) view.findViewById(R.id.txt_match_desc);
        this.descText.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, 0);
        descText.setTypeface(this.textTypeface);
        this.team1InfoLayout = (LinearLayout) view.findViewById(R.id.layout_team1_info);
        team1InfoLayout.setPadding(this.horizontalPadding, this.smallPadding, this.rightPadding, 0);
        this.homeLogo = (ImageView) view.findViewById(R.id.img_team1);
        homeLogo.getLayoutParams().width = this.teamLogoWidth;
        homeLogo.getLayoutParams().height = this.teamLogoHeight;
        this.team1Name = (TextView) view.findViewById(R.id.txt_team1);
        team1Name.setPadding(this.horizontalPadding, 0, 0, 0);
        team1Name.setTypeface(this.liveTypeface);
        this.team1Score = (TextView) view.findViewById(R.id.txt_team1_score);
        team1Score.setPadding(this.horizontalPadding, 0, 0, 0);
        team1Score.setTypeface(this.liveTypeface);
        this.team2InfoLayout = (LinearLayout) view.findViewById(R.id.layout_team2_info);
        team2InfoLayout.setPadding(this.horizontalPadding, this.smallPadding, this.rightPadding, 0);
        this.awayLogo = (ImageView) view.findViewById(R.id.img_team2);
        awayLogo.getLayoutParams().width = this.teamLogoWidth;
        awayLogo.getLayoutParams().height = this.teamLogoHeight;
        this.team2Name = (TextView) view.findViewById(R.id.txt_team2);
        team2Name.setPadding(this.horizontalPadding, 0, 0, 0);
        team2Name.setTypeface(this.liveTypeface);
        this.team2Score = (TextView) view.findViewById(R.id.txt_team2_score);
        team2Score.setPadding(this.horizontalPadding, 0, 0, 0);
        team2Score.setTypeface(this.liveTypeface);
        this.resultText = (TextView) view.findViewById(R.id.txt_match_res);
        resultText.setPadding(this.horizontalPadding, this.smallPadding, this.horizontalPadding, 0);
        resultText.setTypeface(this.textTypeface);
        this.dataList = (RecyclerView) view.findViewById(R.id.list_data);
        this.dataList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.commentaryAdapter = new CommentaryAdapter(this.commentaryItems, this.activity, this.resources, this.screenHeight, this.screenWidth, this.liveTypeface, this.textTypeface);
        this.overBreakAdapter = new OverAdapter(this.overBreakItems, this.activity, this.screenHeight, this.screenWidth, this.liveTypeface, this.textTypeface);
        if (this.overBreakMode) {
            this.dataList.setAdapter(this.overBreakAdapter);
        } else {
            this.dataList.setAdapter(this.commentaryAdapter);
        }
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        // With progressSize 168 and horizontalPadding 33 the bar is 369 tall with 201 of bottom
        // padding, leaving a 168-pixel spinner drawn above centre. The alert text gets the same
        // bottom offset so that the message sits where the spinner was.
        layoutParams.height = this.progressSize + this.progressSize + this.horizontalPadding;
        layoutParams.width = this.progressSize;
        progressBar.setPadding(0, 0, 0, this.progressSize + this.horizontalPadding);
        this.alertText = (TextView) view.findViewById(R.id.txt_alert);
        alertText.setPadding(this.horizontalPadding, 0, this.horizontalPadding, this.progressSize + this.horizontalPadding);
        alertText.setTypeface(this.textTypeface);
        alertText.setVisibility(View.GONE);
    }

    /**
     * Swaps the content for a message: it ends any swipe refresh animation, hides the spinner and
     * the data, and shows the text. Exceptions are printed, not rethrown.
     */
    private void showMessage(String str) {
        try {
            if (this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }
            this.progressBar.setVisibility(View.GONE);
            this.alertText.setText(str);
            this.alertText.setVisibility(View.VISIBLE);
            this.dataLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the activity, resources, both typefaces and the URL helper; bindViews and updateViews
     * depend on these fields.
     */
    private void initResources() {
        this.activity = getActivity();
        this.resources = this.activity.getResources();
        this.liveTypeface = UiUtils.getMediumBoldTypeface(this.activity);
        this.textTypeface = UiUtils.getRegularTypeface(this.activity);
        this.appConfig = new SecureStrings();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Reads everything from the arguments so that a fragment recreated through the no-argument
        // constructor gets the same inputs. The host must be a MatchDetailActivity, or the cast
        // throws.
        super.onCreate(bundle);
        this.screenWidth = getArguments().getInt("width");
        this.screenHeight = getArguments().getInt("height");
        this.matchActivity = (MatchDetailActivity) getActivity();
        this.matchInfo = (MatchData) getArguments().getSerializable("match");
        this.overBreakMode = getArguments().getBoolean("overs");
        View inflate = layoutInflater.inflate(R.layout.fragment_live, viewGroup, false);
        initResources();
        computeSizes();
        bindViews(inflate);
        loadData(false);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling so no tick creates a task after the fragment is gone.
        stopLoading();
    }

    /**
     * Each scheduler tick creates a new instance. isFirstRun belongs to the fragment, so the
     * refreshAd call at the end of parseCommentary fires from every load after the first.
     */
    private class CommentaryLoadTask extends AsyncTask
    {
        /**
         * Each tick creates a new task, so this starts as "" for every load. fetchCommentary fills
         * it with the exception text, and parseCommentary reads it to pick the message.
         */
        String errorMessage = "";

        private CommentaryLoadTask() {
        }

        /**
         * Runs on a worker thread through doInBackground. The URL is the decrypted base plus the
         * match id plus "/commentary-full.json", and a new OkHttpClient is built for each call.
         * The HTTP status is not checked: any body is parsed as a JSON object. A network failure
         * or a body that isn't a JSON object leaves the result null and stores the exception text.
         */
        protected JSONObject fetchCommentary(Object... params) {
            JSONObject result = null;
            try {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(appConfig.decrypt(SecureStrings.encryptedCommentaryUrl, activity) + matchInfo.getMatchId() + "/commentary-full.json");
                Request request = requestBuilder.build();
                try {
                    Response response = new OkHttpClient().newCall(request).execute();
                    result = new JSONObject(response.body().string());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    this.errorMessage = exception.toString();
                }
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread through onPostExecute. A null result shows a network or generic
         * error, a result without "id" shows "no match", and otherwise the JSON is turned into
         * list items. Any JSON exception along the way ends in the generic error message.
         */
        protected void parseCommentary(JSONObject jSONObject) {
            try {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (jSONObject != null) {
                    if (jSONObject.has("id")) {

                        String firstTeamScore = "";
                        String secondTeamScore = "";
                        ArrayList items = new ArrayList();
                        if (jSONObject.has("score")) {
                            JSONObject score = jSONObject.getJSONObject("score");
                            if (score.has("batting")) {
                                // Team scores are matched by comparing team ids with the team 1
                                // and team 2 ids held in matchInfo. A side whose id matches neither
                                // keeps "", which hides its score view.
                                if (score.getJSONObject("batting").getString("id").equals(matchInfo.getTeam1Id())) {
                                    firstTeamScore = score.getJSONObject("batting").getString("score");
                                } else if (score.getJSONObject("batting").getString("id").equals(matchInfo.getTeam2Id())) {
                                    secondTeamScore = score.getJSONObject("batting").getString("score");
                                }
                            }
                            // Bowling is read after batting, so if both blocks carry the same team
                            // id, the bowling score is the one kept.
                            if (score.has("bowling")) {
                                if (score.getJSONObject("bowling").getString("id").equals(matchInfo.getTeam1Id())) {
                                    firstTeamScore = score.getJSONObject("bowling").getString("score");
                                } else if (score.getJSONObject("bowling").getString("id").equals(matchInfo.getTeam2Id())) {
                                    secondTeamScore = score.getJSONObject("bowling").getString("score");
                                }
                            }
                        }
                        // Reset on every parse so that a position from an earlier response is
                        // never reused when the new one has no scorecard or man-of-the-match item.
                        adPosition = -1;
                        // Stored before the branches run so that updateViews and the "mom" check
                        // further down see this response's state.
                        matchInfo.setMatchState(jSONObject.has("state") ? jSONObject.getString("state") : "");
                        if (overBreakMode) {
                            if (jSONObject.has("comm_lines")) {
                                JSONArray commLines = jSONObject.getJSONArray("comm_lines");
                                for (int i = 0; i < commLines.length(); i++) {
                                    JSONObject commLine = commLines.getJSONObject(i);
                                    // Over-break mode keeps only the "over-break" lines and reads
                                    // over number, runs and summary, with defaults "0", "0" and
                                    // "".
                                    if (commLine.has("evt") && commLine.getString("evt").equals("over-break")) {
                                        items.add(new MatchDetail(commLine.has("o_no") ? commLine.getString("o_no") : "0", commLine.has("o_runs") ? commLine.getString("o_runs") : "0", commLine.has("o_summary") ? commLine.getString("o_summary") : ""));
                                    }
                                }
                            }
                        } else {

                            // The scorecard item exists only while the state is "inprogress", and
                            // it is always the first item, so the ad goes after it: adding it
                            // makes items.size() 1 and adPosition 1.
                            if (jSONObject.has("state") && jSONObject.getString("state").equals("inprogress")) {
                                ArrayList battingEntries = new ArrayList();
                                if (jSONObject.has("score")) {
                                    if (jSONObject.getJSONObject("score").has("batsman")) {
                                        JSONArray batsmen = jSONObject.getJSONObject("score").getJSONArray("batsman");
                                        for (int i = 0; i < batsmen.length(); i++) {
                                            JSONObject batsman = batsmen.getJSONObject(i);
                                            // A missing "players" array makes getJSONArray throw
                                            // here before findPlayerName runs, which aborts the
                                            // whole parse into the outer catch. The striker,
                                            // marked by strike "1", gets " *" after the name.
                                            BattingEntry battingEntry = new BattingEntry(batsman.has("id") ? batsman.getString("id") : "", findPlayerName(jSONObject.getJSONArray("players"), batsman.has("id") ? batsman.getString("id") : "", true) + (batsman.has("strike") && batsman.getString("strike").equals("1") ? " *" : ""), "", batsman.has("r") ? batsman.getString("r") : "", batsman.has("b") ? batsman.getString("b") : "", batsman.has("4s") ? batsman.getString("4s") : "", batsman.has("6s") ? batsman.getString("6s") : "", "");
                                            battingEntries.add(battingEntry);
                                        }
                                    }
                                }
                                ArrayList bowlingEntries = new ArrayList();
                                if (jSONObject.has("score")) {
                                    if (jSONObject.getJSONObject("score").has("bowler")) {
                                        JSONArray bowlers = jSONObject.getJSONObject("score").getJSONArray("bowler");
                                        for (int i = 0; i < bowlers.length(); i++) {
                                            JSONObject bowler = bowlers.getJSONObject(i);
                                            BowlingEntry bowlingEntry = new BowlingEntry(bowler.has("id") ? bowler.getString("id") : "", findPlayerName(jSONObject.getJSONArray("players"), bowler.has("id") ? bowler.getString("id") : "", true), bowler.has("o") ? bowler.getString("o") : "", bowler.has("m") ? bowler.getString("m") : "", bowler.has("r") ? bowler.getString("r") : "", bowler.has("w") ? bowler.getString("w") : "", "", "", "");
                                            bowlingEntries.add(bowlingEntry);
                                        }
                                    }
                                }
                                String lastWicket = "";
                                String toss = "";
                                if (jSONObject.has("toss")) {
                                    JSONObject tossInfo = jSONObject.getJSONObject("toss");
                                    // With winner "A" and decision "bat" this gives "A (bat)"; if
                                    // both keys are missing it is " ()", and if there is no toss
                                    // block it stays "".
                                    toss = (tossInfo.has("winner") ? tossInfo.getString("winner") : "") + " (" + (tossInfo.has("decision") ? tossInfo.getString("decision") : "") + ")";
                                }
                                String runRate;
                                String requiredRate;
                                String target;
                                String partnership;
                                String previousOvers;
                                if (jSONObject.has("score")) {
                                    JSONObject score = jSONObject.getJSONObject("score");
                                    runRate = score.has("crr") ? score.getString("crr") : "";
                                    requiredRate = score.has("rrr") ? score.getString("rrr") : "";
                                    target = score.has("target") ? score.getString("target") : "";
                                    partnership = score.has("prtshp") ? score.getString("prtshp") : "";
                                    if (score.has("last_wkt")) {
                                        // Gives the full name of the last dismissed player, two
                                        // spaces, then last_wkt_score.
                                        lastWicket = findPlayerName(jSONObject.getJSONArray("players"), score.getString("last_wkt"), true) + "  " + (score.has("last_wkt_score") ? score.getString("last_wkt_score") : "");
                                    }
                                    previousOvers = score.has("prev_overs") ? score.getString("prev_overs") : "";
                                } else {
                                    runRate = "";
                                    lastWicket = "";
                                    previousOvers = "";
                                    target = "";
                                    partnership = "";
                                    requiredRate = "";
                                }
                                items.add(new MatchDetail(runRate, requiredRate, toss, target, partnership, lastWicket, MatchDetail.TYPE_SCORECARD, battingEntries, bowlingEntries, previousOvers));
                                if (adPosition == -1) {
                                    adPosition = items.size();
                                }
                            }
                            if (jSONObject.has("mom") && jSONObject.getJSONArray("mom").length() > 0) {
                                // Uses the first id in the "mom" array. When a scorecard was
                                // already added, adPosition is already 1 and stays there;
                                // otherwise this item takes position 1.
                                items.add(new MatchDetail(jSONObject.getJSONArray("mom").getString(0), findPlayerName(jSONObject.getJSONArray("players"), jSONObject.getJSONArray("mom").getString(0), true), MatchDetail.TYPE_MAN_OF_THE_MATCH));
                                if (adPosition == -1) {
                                    adPosition = items.size();
                                }
                            }
                            if (jSONObject.has("comm_lines")) {
                                JSONArray commLines = jSONObject.getJSONArray("comm_lines");
                                for (int i = 0; i < commLines.length(); i++) {
                                    JSONObject commLine = commLines.getJSONObject(i);
                                    if (commLine.has("evt") && commLine.getString("evt").equals("over-break")) {
                                        String batsman1Name = "";
                                        String batsman1Runs = "";
                                        String batsman2Name = "";
                                        String batsman2Runs = "";
                                        String bowlerName = "";
                                        String bowlerFigures = "";
                                        if (commLine.has("batsman")) {
                                            if (commLine.getJSONArray("batsman").length() > 0) {
                                                JSONObject firstBatsman = commLine.getJSONArray("batsman").getJSONObject(0);
                                                // Over summaries use the short name field (fullName false),
                                                // while the scorecard uses f_name. Only the first
                                                // two batsmen and the first bowler are read.
                                                batsman1Name = findPlayerName(jSONObject.getJSONArray("players"), firstBatsman.has("id") ? firstBatsman.getString("id") : "", false);
                                                // Runs and balls are written as "r(b)", for example
                                                // "45(30)".
                                                batsman1Runs = (firstBatsman.has("r") ? firstBatsman.getString("r") : "") + "(" + (firstBatsman.has("b") ? firstBatsman.getString("b") : "") + ")";
                                            }
                                            if (commLine.getJSONArray("batsman").length() > 1) {

                                                JSONObject secondBatsman = commLine.getJSONArray("batsman").getJSONObject(1);
                                                batsman2Name = findPlayerName(jSONObject.getJSONArray("players"), secondBatsman.has("id") ? secondBatsman.getString("id") : "", false);
                                                batsman2Runs = (secondBatsman.has("r") ? secondBatsman.getString("r") : "") + "(" + (secondBatsman.has("b") ? secondBatsman.getString("b") : "") + ")";
                                            }
                                        }
                                        if (commLine.has("bowler") && commLine.getJSONArray("bowler").length() > 0) {
                                            JSONObject bowler = commLine.getJSONArray("bowler").getJSONObject(0);
                                            bowlerName = findPlayerName(jSONObject.getJSONArray("players"), bowler.has("id") ? bowler.getString("id") : "", false);
                                            // Bowling figures are joined as
                                            // overs-maidens-runs-wickets, for example "4-0-28-2";
                                            // missing parts become empty between the dashes.
                                            bowlerFigures = (bowler.has("o") ? bowler.getString("o") : "") + "-" + (bowler.has("m") ? bowler.getString("m") : "") + "-" + (bowler.has("r") ? bowler.getString("r") : "") + "-" + (bowler.has("w") ? bowler.getString("w") : "");
                                        }
                                        // The team line is the batting team name, three spaces,
                                        // then score/wickets, for example "A   120/3".
                                        items.add(new MatchDetail(commLine.has("o_no") ? commLine.getString("o_no") : "0", commLine.has("o_runs") ? commLine.getString("o_runs") : "0", commLine.has("o_summary") ? commLine.getString("o_summary") : "", (commLine.has("bt_tm_name") ? commLine.getString("bt_tm_name") : "") + "   " + (commLine.has("score") ? commLine.getString("score") : "") + "/" + (commLine.has("wkts") ? commLine.getString("wkts") : ""), batsman1Name, batsman2Name, batsman1Runs, batsman2Runs, bowlerName, bowlerFigures, MatchDetail.TYPE_OVER_BREAK));

                                    } else {

                                        // Only four, six, fifty, century and wicket map to a
                                        // highlight; any other value, or no "evt", stays
                                        // EVENT_NONE.
                                        int eventType = MatchDetail.EVENT_NONE;
                                        if (commLine.has("evt")) {
                                            if (commLine.getString("evt").equals("four")) {
                                                eventType = MatchDetail.EVENT_FOUR;
                                            } else if (commLine.getString("evt").equals("six")) {
                                                eventType = MatchDetail.EVENT_SIX;
                                            } else if (commLine.getString("evt").equals("fifty")) {
                                                eventType = MatchDetail.EVENT_FIFTY;
                                            } else if (commLine.getString("evt").equals("century")) {
                                                eventType = MatchDetail.EVENT_CENTURY;
                                            } else if (commLine.getString("evt").equals("wicket")) {
                                                eventType = MatchDetail.EVENT_WICKET;
                                            }
                                        }
                                        // Lines whose event contains "plugin" in any letter case
                                        // are dropped; lines without "evt" are always kept.
                                        if (!commLine.has("evt") || !commLine.getString("evt").toLowerCase().contains("plugin")) {
                                            items.add(new MatchDetail(commLine.has("o_no") ? commLine.getString("o_no") : "0", commLine.has("comm") ? commLine.getString("comm") : "", MatchDetail.TYPE_COMMENT, eventType));

                                        }


                                    }
                                }


                            }

                        }

                        // Both scores are written even when empty, so a team that was not found in
                        // the score block has its score view hidden by updateViews.
                        matchInfo.setTeam1Score(firstTeamScore);
                        matchInfo.setTeam2Score(secondTeamScore);
                        matchInfo.setStatus(jSONObject.has("status") ? jSONObject.getString("status") : "");
                        // An empty result keeps the previous list rather than blanking the screen.
                        if (items.size() > 0) {
                            if (overBreakMode) {
                                overBreakItems.clear();
                                overBreakItems.addAll(items);
                            } else {
                                commentaryItems.clear();
                                commentaryItems.addAll(items);
                            }
                        }
                        updateViews();
                        try {
                            // "mom" is treated as the last state: polling stops after this update.
                            if (matchInfo.getMatchState().equals("mom")) {
                                stopLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showMessage(resources.getString(R.string.alert_no_match));
                        return;
                    }
                } else {
                    // Only an UnknownHostException in the stored text gives the no-network
                    // message; every other failure shows the generic one.
                    this.errorMessage = this.errorMessage.contains("java.net.UnknownHostException") ? resources.getString(R.string.alert_no_network) : resources.getString(R.string.alert_something_wrong);
                    showMessage(this.errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(resources.getString(R.string.alert_something_wrong));
            }
            // From the second completed load onward, each load asks the activity to refresh its
            // ad, passing 3 in over-break mode and 1 otherwise. The flag lives on the fragment, so
            // later task instances see it cleared.
            if (!isFirstRun) {
                try {
                    matchActivity.refreshAd(overBreakMode ? 3 : 1);
                } catch (Exception ignored) {
                }
            }
            isFirstRun = false;
        }

        /**
         * AsyncTask runs this on a background thread, so the blocking network call stays off the
         * main thread.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCommentary(params);
        }

        /**
         * AsyncTask runs this on the main thread, which is why parseCommentary can update views
         * and the adapters' lists directly.
         */
        @Override
        protected void onPostExecute(Object result) {
            parseCommentary((JSONObject) result);
        }
    }
}
