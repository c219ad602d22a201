/*
 * Shows the squad of one team, grouped into sections by playing role. Intent extras identify the
 * team. When their index points to a cached entry in GlobalApplication.matchItems with the same id
 * and a non-empty squad, that squad is shown at once. Otherwise SquadLoadTask downloads it on a
 * background thread, and handleResponse builds the sectioned list, stores it in the matching cache
 * entry if one exists and shows it. showMessage and showPlayers switch among the progress bar, the
 * alert text and the list, so only one of them is visible once loading ends.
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
import com.fennolor.livescore.adapter.SquadAdapter;
import com.fennolor.livescore.application.GlobalApplication;
import com.fennolor.livescore.model.FavoriteTeam;
import com.fennolor.livescore.preferences.CountPreferences;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquadsActivity extends Activity implements View.OnClickListener {
	private ImageView backButton;
	private RecyclerView recyclerView;
	private SquadAdapter adapter;
	private View adLayout;
	private AdBannerHelper adBanner;
	private TextView headerText, alertText;
	private ProgressBar progressBar;
	private Activity activity;
	private CountPreferences themeSettings;
	private Resources resources;
	private int screenWidth, screenHeight;
	private int smallPadding, mediumGap, smallGap, tinyGap, tinyPadding, iconPadding, iconGap, iconSize;
	private Typeface headerTypeface, boldTypeface, alertTypeface;
	private String teamId, teamName, teamCaptain;
	String TAG = "SquadsActivity";
	/**
	 * -1 means there is no usable cache entry; it is reset to -1 when the index from the extras is
	 * out of range.
	 */
	private int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applyTheme();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_squads);

		initContext();
		measureScreen();
		computeDimensions();
		setupViews();
		loadData();
	}

	private void applyTheme() {
		themeSettings = new CountPreferences(this);
		switch (themeSettings.getTheme()) {
			case 2:
				setTheme(R.style.AppThemeWhite);
				break;
			default:
				setTheme(R.style.AppTheme);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; closeScreen adds the slide-out
		// animation.
		super.onBackPressed();
		closeScreen();
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			closeScreen();
		}
	}

	private void showMessage(String message) {
		try {
			progressBar.setVisibility(View.GONE);
			alertText.setText(message);
			alertText.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPlayers(ArrayList<FavoriteTeam> players) {
		// An empty squad shows the no-data alert instead of an empty list.
		if (players.size() == 0) {
			showMessage(resources.getString(R.string.alert_no_data));
		} else {
			progressBar.setVisibility(View.GONE);
			alertText.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			// A new adapter is built on each call, with the screen size and fonts used for item
			// layout.
			adapter = new SquadAdapter(players, activity, resources, screenHeight, screenWidth, alertTypeface, boldTypeface);
			recyclerView.setAdapter(adapter);
		}
	}

	private void initContext() {
		activity = this;
		resources = activity.getResources();
		headerTypeface = UiUtils.getBoldTypeface(activity);
		boldTypeface = UiUtils.getMediumBoldTypeface(activity);
		alertTypeface = UiUtils.getRegularTypeface(activity);
	}

	private void measureScreen() {
		@SuppressWarnings("deprecation")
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

	private void computeDimensions() {
		// Heights scale with screen height and paddings with width, truncated to int: on
		// 1080x1920, smallGap is 39, smallPadding 33, iconPadding 50 and iconSize 168.
		tinyGap = (int) (screenHeight * 1.042 / 100);
		smallGap = (int) (screenHeight * 2.083 / 100);
		mediumGap = (int) (screenHeight * 3.125/ 100);
		tinyPadding = (int) (screenWidth * 2.5 / 100);
		smallPadding = (int) (screenWidth * 3.125 / 100);
		iconPadding = (int) (screenWidth * 4.688 / 100);
		iconGap = (int) (screenWidth * 10.938 / 100);
		iconSize = (int) (screenWidth * 15.625 / 100);
	}

	private void setupViews() {
		headerText = (TextView) findViewById(R.id.txt_header);
		// Side padding of iconSize minus iconPadding (168 - 50 = 118 on 1080 wide) keeps the
		// centred title clear of the back icon.
		headerText.setPadding(iconSize - iconPadding, smallGap, iconSize - iconPadding, smallGap);
		headerText.setTypeface(headerTypeface);

		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.getLayoutParams().width = iconSize;
		backButton.getLayoutParams().height = iconSize;
		backButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		backButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progress_loading);
		progressBar.getLayoutParams().height = iconSize;
		progressBar.getLayoutParams().width = iconSize;

		alertText = (TextView) findViewById(R.id.txt_alert);
		alertText.setPadding(smallPadding, 0, smallPadding, 0);
		alertText.setTypeface(alertTypeface);
		alertText.setVisibility(View.GONE);

		recyclerView = (RecyclerView) findViewById(R.id.list_data);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));

		// Missing extras throw here and are swallowed; a missing team name keeps the layout's text.
		try {
			// The default of 0 applies only when extras exist without this key; loadData then
			// checks entry 0 against teamId.
			selectedIndex = getIntent().getExtras().getInt("index_id", 0);
			teamId = getIntent().getExtras().getString("team_id");
			teamName = getIntent().getExtras().getString("team_name");
			teamCaptain = getIntent().getExtras().getString("team_captain");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A screen restored in a new process has no cached teams yet, so its squad is downloaded.
		if (selectedIndex >= GlobalApplication.matchItems.size()) {
			selectedIndex = -1;
		}

		if (teamName != null && !teamName.equals("")) {
			headerText.setText(teamName);
		}

		adLayout = findViewById(R.id.layout_ad);
		adBanner = new AdBannerHelper(activity, resources, adLayout);
		try {
			// Any exception here is ignored, so the screen opens even if the interstitial cannot
			// be requested.
			HomeActivity.getInstance().showInterstitial(false);
		} catch (Exception e) {}
	}

	private void closeScreen() {
		activity.finish();
		// The transition is set after finish and slides this screen out to the right.
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void loadData() {
		progressBar.setVisibility(View.VISIBLE);
		alertText.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);

		// Use the cached squad of the selected team when available, otherwise download it
		if (selectedIndex == -1 || !GlobalApplication.matchItems.get(selectedIndex).getId().equals(teamId) || GlobalApplication.matchItems.get(selectedIndex).getSquad().size() <= 0) {
			// With no network the message is shown at once and no request is made.
			if (!UiUtils.isNetworkAvailable(activity)) {
				showMessage(resources.getString(R.string.alert_no_network));
			} else {
				new SquadLoadTask().execute();
			}
		} else {
			showPlayers(GlobalApplication.matchItems.get(selectedIndex).getSquad());
		}
	}

	@Override
	public void onDestroy() {
		// The banner is released before super.onDestroy; the null check covers the case where
		// setupViews never assigned it.
		if (adBanner != null) {
			adBanner.destroyAd();
		}
		super.onDestroy();
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread; errorMessage
	 * carries the failure text from one to the other.
	 */
	private class SquadLoadTask extends AsyncTask {
		String errorMessage = "";

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchSquad(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResponse((JSONObject) result);
		}

		protected JSONObject fetchSquad(Object[] params) {
			Request request;
			Request.Builder mBuilder = new Request.Builder();
			// The URL is the decrypted base, then seriesId (set by SplashActivity from Remote
			// Config), then the team id and the squads path.
			mBuilder.url(new SecureStrings().decrypt(SecureStrings.encryptedTeamsUrl, activity) + SecureStrings.seriesId + "/teams/" + teamId + "/squads");
			request = mBuilder.build();
			JSONObject fullObject = null;
			try {
				OkHttpClient mClient = new OkHttpClient();
				Response response = mClient.newCall(request).execute();
				// The body must be a top-level JSON array; anything else throws, and the task
				// returns null with the exception text in errorMessage.
				JSONArray jsonArray = new JSONArray(response.body().string());
				fullObject = new JSONObject();
				// The array is wrapped under "data" so that handleResponse can read it back from
				// one object.
				fullObject.put("data", jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = e.toString();
			}
			return fullObject;
		}

		protected void handleResponse(JSONObject jsonObject) {
			try {
				if (jsonObject != null) {
					JSONArray playerArray = jsonObject.getJSONArray("data");

					// The cached squad is cleared before the rebuild so a new download does not
					// add duplicates; the same index and id test is repeated before refilling it.
					if (selectedIndex != -1 && GlobalApplication.matchItems.get(selectedIndex).getId().equals(teamId)) {
						GlobalApplication.matchItems.get(selectedIndex).getSquad().clear();
					}

					ArrayList<FavoriteTeam> batsmenList = new ArrayList<FavoriteTeam>();
					ArrayList<FavoriteTeam> bowlerList = new ArrayList<FavoriteTeam>();
					ArrayList<FavoriteTeam> allRounderList = new ArrayList<FavoriteTeam>();
					ArrayList<FavoriteTeam> wicketKeeperList = new ArrayList<FavoriteTeam>();

					// Group the players by role
					for (int i = 0; i < playerArray.length(); i++) {
						JSONObject playerObject = playerArray.getJSONObject(i);
						FavoriteTeam player = new FavoriteTeam();
						player.setId(playerObject.has("id") ? playerObject.getString("id") : "");
						player.setName(playerObject.has("f_name") ? playerObject.getString("f_name") : "");
						player.setShortName(playerObject.has("role") ? playerObject.getString("role") : "");
						player.setLogoUrl(playerObject.has("style") ? playerObject.getString("style") : "");

						// The captain is matched by exact first name against the team_captain
						// extra and marked with setFollowing.
						if (player.getName().equals(teamCaptain)) {
							player.setFollowing(true);
						}

						// The role is matched in a fixed order, so "WK-Batsman" (lowercased
						// "wk-batsman") goes to wicket keepers, not batsmen, and a role containing
						// "allrounder" wins over everything. Players whose role matches none of
						// the four words are left out.
						if (player.getShortName().toLowerCase().contains("allrounder")) {
							allRounderList.add(player);
						} else if (player.getShortName().toLowerCase().contains("wk")) {
							wicketKeeperList.add(player);
						} else if (player.getShortName().toLowerCase().contains("batsman")) {
							batsmenList.add(player);
						} else if (player.getShortName().toLowerCase().contains("bowlers")) {
							bowlerList.add(player);
						}
					}

					// The first player of each group carries the section header
					ArrayList<FavoriteTeam> squadList = new ArrayList<>();

					if (batsmenList.size() > 0) {
						batsmenList.get(0).setNotified(true);
						batsmenList.get(0).setUrl(resources.getString(R.string.header_batsmen));
						squadList.addAll(batsmenList);
					}
					if (allRounderList.size() > 0) {
						allRounderList.get(0).setNotified(true);
						allRounderList.get(0).setUrl(resources.getString(R.string.header_all_rounder));
						squadList.addAll(allRounderList);
					}
					if (wicketKeeperList.size() > 0) {
						wicketKeeperList.get(0).setNotified(true);
						wicketKeeperList.get(0).setUrl(resources.getString(R.string.header_wicket_keeper));
						squadList.addAll(wicketKeeperList);
					}
					if (bowlerList.size() > 0) {
						bowlerList.get(0).setNotified(true);
						bowlerList.get(0).setUrl(resources.getString(R.string.header_bowler));
						squadList.addAll(bowlerList);
					}

					if (selectedIndex != -1 && GlobalApplication.matchItems.get(selectedIndex).getId().equals(teamId)) {
						GlobalApplication.matchItems.get(selectedIndex).getSquad().addAll(squadList);
						showPlayers(GlobalApplication.matchItems.get(selectedIndex).getSquad());
					} else {
						showPlayers(squadList);
					}
				} else {
					// A null result means fetchSquad failed; an unknown host is reported as no
					// network, and any other failure as a generic error.
					errorMessage = errorMessage.contains("java.net.UnknownHostException") ? resources.getString(R.string.alert_no_network) : resources.getString(R.string.alert_something_wrong);
					showMessage(errorMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Errors in parsing or building the list end in the generic alert instead of
				// leaving the progress bar showing.
				showMessage(resources.getString(R.string.alert_something_wrong));
			}
		}
	}
}
