/*
 * Loads one match by the id passed in the launching intent and shows it in four swipeable tabs.
 * onCreate applies the saved theme, locks portrait, sizes every view from percentages of the
 * screen and then starts MatchLoadTask. That task fetches JSON over OkHttp off the main thread and
 * fills the shared matchInfo field in onPostExecute. showMatchContent then builds
 * MatchPagerAdapter, whose fragments all receive that same matchInfo and the screen size, and
 * swaps the pager's default tabs for custom views. Each failure path ends in showAlert, which
 * hides the loading bar, tabs and pager and shows a single message.
 */
package com.fennolor.livescore.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.fennolor.livescore.R;
import com.fennolor.livescore.fragment.LiveCommentaryFragment;
import com.fennolor.livescore.fragment.MatchInfoFragment;
import com.fennolor.livescore.fragment.ScorecardFragment;
import com.fennolor.livescore.model.MatchData;
import com.fennolor.livescore.preferences.CountPreferences;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;

import org.json.JSONObject;

public class MatchDetailActivity extends FragmentActivity implements View.OnClickListener {

	String tag = "MatchDetailActivity";

	private Activity activity;
	private Resources resources;
	private CountPreferences themePrefs;

	private int screenWidth, screenHeight;
	private int tabIndicatorHeight, smallPadding, tabBarExtraHeight;
	private int verticalPadding, horizontalPadding, iconPadding;
	private int smallGapWidth, mediumGapWidth, largeGapWidth, iconSize;
	private int heightGap;
	private Typeface headerTypeface, bodyTypeface, alertTypeface;

	private ImageView backButton;
	private TextView headerText, alertText;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private ProgressBar loadingBar;

	private View adLayout;
	private AdBannerHelper adHelper;

	private String matchId, matchHeader;
	private MatchData matchInfo;
	private MatchPagerAdapter pagerAdapter;

	/**
	 * Theme value 2 selects the white style and any other value the default one; this must run
	 * before setContentView so the inflated layout uses the chosen theme's attributes.
	 */
	private void applyTheme() {
		themePrefs = new CountPreferences(MatchDetailActivity.this);

		switch (themePrefs.getTheme()) {
		case 2:
			setTheme(R.style.AppThemeWhite);
			break;
		default:
			setTheme(R.style.AppTheme);
			break;
		}
	}

	private void initResources() {
		activity = MatchDetailActivity.this;
		resources = activity.getResources();

		headerTypeface = UiUtils.getBoldTypeface(activity);
		bodyTypeface = UiUtils.getMediumBoldTypeface(activity);
		alertTypeface = UiUtils.getRegularTypeface(activity);
	}

	/**
	 * Fills screenWidth and screenHeight in pixels from the default display, using getSize on
	 * Jelly Bean and later and the older getWidth/getHeight calls below it; computeDimensions
	 * reads these, so this must run first.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void readScreenSize() {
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

	// All sizes are percentages of the screen dimensions
	private void computeDimensions() {
		// Example on a 1080x1920 screen: tabIndicatorHeight is 1920*0.208/100 = 3.99, truncated to
		// 3, and iconSize is 1080*15.625/100 = 168.75, truncated to 168; the int casts always
		// round down.
		tabIndicatorHeight = (int) (screenHeight * 0.208 / 100);
		smallPadding = (int) (screenHeight * 0.416 / 100);
		tabBarExtraHeight = (int) (screenHeight * 1.042 / 100);
		heightGap = (int) (screenHeight * 3.125 / 100);

		verticalPadding = (int) (screenHeight * 2.083 / 100);
		smallGapWidth = (int) (screenWidth * 1.563 / 100);
		mediumGapWidth = (int) (screenWidth * 2.5 / 100);
		horizontalPadding = (int) (screenWidth * 3.125 / 100);
		iconPadding = (int) (screenWidth * 4.688 / 100);
		largeGapWidth = (int) (screenWidth * 10.938 / 100);
		iconSize = (int) (screenWidth * 15.625 / 100);
	}

	private void bindViews() {
		headerText = (TextView) findViewById(R.id.txt_header);
		// Horizontal padding is iconSize minus iconPadding on both sides, e.g. 168 - 50 = 118
		// pixels on a 1080-pixel-wide screen.
		headerText.setPadding(iconSize - iconPadding, verticalPadding,
				iconSize - iconPadding, verticalPadding);
		headerText.setTypeface(headerTypeface);

		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.getLayoutParams().width = iconSize;
		backButton.getLayoutParams().height = iconSize;
		backButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		backButton.setOnClickListener(this);

		loadingBar = (ProgressBar) findViewById(R.id.progress_loading);
		loadingBar.getLayoutParams().height = iconSize;
		loadingBar.getLayoutParams().width = iconSize;

		alertText = (TextView) findViewById(R.id.txt_alert);
		alertText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		alertText.setTypeface(alertTypeface);
		alertText.setVisibility(View.GONE);

		tabLayout = (TabLayout) findViewById(R.id.tabs_options);
		tabLayout.setSelectedTabIndicatorHeight(tabIndicatorHeight);
		// Height is three times (verticalPadding + smallPadding) plus tabBarExtraHeight; on a
		// 1920-pixel-high screen that is (39 + 7) * 3 + 20 = 158 pixels.
		tabLayout.getLayoutParams().height = (verticalPadding + smallPadding) * 2 + verticalPadding + smallPadding + tabBarExtraHeight;

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// If the extras are missing, the exception is only logged and matchHeader stays null, so
		// the header keeps the layout's text.
		try {
			// matchId is appended to the request URL in MatchLoadTask, so it has to be read here,
			// before loadMatch runs.
			matchId = getIntent().getExtras().getString("match_id");
			matchHeader = getIntent().getExtras().getString("MATCH_HEADER");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (matchHeader != null && !matchHeader.equals("")) {
			headerText.setText(matchHeader);
		}

		adLayout = findViewById(R.id.layout_ad);
		adHelper = new AdBannerHelper(activity, resources, adLayout);

		// Any exception from the interstitial call, including one from getInstance, is swallowed
		// so the screen still opens.
		try {
			HomeActivity.getInstance().showInterstitial(false);
		} catch (Exception e) {
		}
	}

	/**
	 * Shared by the back button and onBackPressed; the slide animations are set right after finish
	 * so the screen leaves with them.
	 */
	private void closeScreen() {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * Resets the screen to its loading state first; with no network the request is never sent and
	 * the no-network alert replaces the spinner.
	 */
	private void loadMatch() {
		loadingBar.setVisibility(View.VISIBLE);
		alertText.setVisibility(View.GONE);
		tabLayout.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);

		if (!UiUtils.isNetworkAvailable(activity)) {
			showAlert(resources.getString(R.string.alert_no_network));
		} else {
			new MatchLoadTask().execute();
		}
	}

	/**
	 * Exceptions while switching views are only logged.
	 */
	private void showAlert(String message) {
		try {
			loadingBar.setVisibility(View.GONE);
			alertText.setText(message);
			alertText.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null matchInfo shows the no-data alert instead of the tabs; otherwise a fresh adapter is
	 * created on each call, so all pages are built around the current matchInfo.
	 */
	private void showMatchContent() {
		if (matchInfo == null) {
			showAlert(resources.getString(R.string.alert_no_data));
		} else {
			loadingBar.setVisibility(View.GONE);
			alertText.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.VISIBLE);

			pagerAdapter = new MatchPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOffscreenPageLimit(0);
			pagerAdapter.notifyDataSetChanged();

			// An empty data path (filled from "data_path") opens the INFO tab; otherwise the LIVE tab
			// opens.
			if (matchInfo.getDataPath().equals("")) {
				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(1);
			}

			// setupWithViewPager creates one tab per adapter page, four here, so the addTab calls
			// must come after it, as getTabAt has nothing to return before then; the custom views
			// replace the adapter's "Page n" titles.
			tabLayout.setupWithViewPager(viewPager);
			addTab(0, "INFO");
			addTab(1, "LIVE");
			addTab(2, "SCORECARD");
			addTab(3, "OVERS");
		}
	}

	/**
	 * Installs an inflated custom_tab view, labelled with text, on the existing tab at index.
	 * Because this view takes its own clicks, its listener has to select the tab itself, after
	 * forcing an ad refresh and requesting an interstitial.
	 */
	private void addTab(final int index, String text) {
		View tab = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
		TextView textView = (TextView) tab.findViewById(R.id.txt_header);
		textView.setText(text);
		textView.setTypeface(alertTypeface);
		textView.setPadding(horizontalPadding, verticalPadding + tabIndicatorHeight * 2,
				horizontalPadding, verticalPadding + tabIndicatorHeight * 2);
		tabLayout.getTabAt(index).setCustomView(tab);

		tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				refreshAd(-1);

				try {
					HomeActivity.getInstance().showInterstitial(false);
				} catch (Exception e) {
				}

				tabLayout.getTabAt(index).select();
			}
		});
	}

	/**
	 * An index of -1 forces a refresh; any other index refreshes only when it is the page
	 * currently shown, e.g. refreshAd(2) does nothing while page 1 is showing. Nothing happens
	 * before adHelper exists, and errors are ignored.
	 */
	public void refreshAd(int index) {
		try {
			boolean refreshAd = index == -1 || viewPager.getCurrentItem() == index;

			if (adHelper != null && refreshAd) {
				adHelper.refreshAd();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}

	/**
	 * The ad is released before the activity itself is torn down.
	 */
	@Override
	public void onDestroy() {
		if (adHelper != null) {
			adHelper.destroyAd();
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

		if (view == backButton) {
			closeScreen();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applyTheme();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_match_detail);

		initResources();
		readScreenSize();
		computeDimensions();
		bindViews();

		loadMatch();
	}

	/**
	 * Serves the four tab pages by position: 0 is the info page, 2 the scorecard, and 1 and 3 are
	 * both LiveCommentaryFragment, differing only in the last flag (false for 1, true for 3). Any
	 * other position falls back to the info page, and each fragment gets the screen size, this
	 * activity and the shared matchInfo.
	 */
	public class MatchPagerAdapter extends FragmentStatePagerAdapter {

		public MatchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every existing fragment as stale, so notifyDataSetChanged
			// recreates the pages instead of keeping old ones.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {

			if (position == 0) {
				return MatchInfoFragment.newInstance(screenWidth, screenHeight, MatchDetailActivity.this, matchInfo);
			} else if (position == 1) {
				return LiveCommentaryFragment.newInstance(screenWidth, screenHeight, MatchDetailActivity.this, matchInfo, false);
			} else if (position == 2) {
				return ScorecardFragment.newInstance(screenWidth, screenHeight, MatchDetailActivity.this, matchInfo);
			} else if (position == 3) {
				return LiveCommentaryFragment.newInstance(screenWidth, screenHeight, MatchDetailActivity.this, matchInfo, true);
			}

			return MatchInfoFragment.newInstance(screenWidth, screenHeight, MatchDetailActivity.this, matchInfo);
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "Page " + position;
		}
	}

	/**
	 * The request runs on a background thread and the views are updated in onPostExecute on the
	 * main thread; errorMessage carries the exception text between the two so a DNS failure can be
	 * told apart from other errors.
	 */
	private class MatchLoadTask extends AsyncTask<Object, Object, JSONObject> {

		String errorMessage = "";

		@Override
		protected JSONObject doInBackground(Object... arg0) {
			JSONObject jsonResult = null;

			Request.Builder builder = new Request.Builder();
			// The base URL is decrypted at run time and the match id is appended to it directly.
			builder.url(new SecureStrings().decrypt(SecureStrings.encryptedMatchUrl, activity)
					+ matchId);

			Request request = builder.build();

			// Any failure, whether in the network call, reading the body or parsing JSON, leaves
			// jsonResult null and records the exception text.
			try {
				OkHttpClient client = new OkHttpClient();
				Response response = client.newCall(request).execute();
				String result = response.body().string();
				jsonResult = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = e.toString();
			}

			return jsonResult;
		}

		@Override
		protected void onPostExecute(JSONObject jsonResult) {
			try {

				// Missing top-level keys become empty strings; a missing "data_path" yields "",
				// which makes showMatchContent open the INFO tab.
				if (jsonResult != null) {
					matchInfo = new MatchData();
					matchInfo.setMatchId( jsonResult.has("match_id") ? jsonResult.getString("match_id") : "");
					matchInfo.setSeriesId( jsonResult.has("series_id") ? jsonResult.getString("series_id") : "");
					matchInfo.setSeriesName( jsonResult.has("series_name") ? jsonResult.getString("series_name") : "");
					matchInfo.setDataPath( jsonResult.has("data_path") ? jsonResult.getString("data_path") : "");

					// "header" is required: getJSONObject throws when it is absent, which skips
					// the rest and ends in the outer catch with the generic alert. A missing
					// start_time becomes 0.
					JSONObject headerObject = jsonResult.getJSONObject("header");

					matchInfo.setMatchName(headerObject.has("match_desc") ? headerObject.getString("match_desc") : "");
					matchInfo.setToss(headerObject.has("toss") ? headerObject.getString("toss") : "");
					matchInfo.setStartTime(headerObject.has("start_time") ? headerObject.getLong("start_time") : 0);

					if (jsonResult.has("venue")) {
						JSONObject venueObject = jsonResult.getJSONObject("venue");

						matchInfo.setStadium(venueObject.has("name") ? venueObject.getString("name") : "");
						String location = venueObject.has("location") ? venueObject
								.getString("location") : "";
						matchInfo.setCity(location);
						matchInfo.setLatitude(venueObject.has("lat") ? venueObject.getString("lat") : "");
						matchInfo.setLongitude(venueObject.has("long") ? venueObject
								.getString("long") : "");
					}

					// Officials are parsed inside their own try, so a malformed umpire or referee
					// entry does not abort the load; names set before the failure are kept and the
					// rest stay unset.
					try {
						if (jsonResult.has("official")) {
							JSONObject officialObject = jsonResult.getJSONObject("official");

							if (officialObject.has("umpire1")) {
								matchInfo.setFirstUmpire(officialObject.getJSONObject("umpire1").getString("name"));
							}

							if (officialObject.has("umpire2")) {
								matchInfo.setSecondUmpire(officialObject.getJSONObject("umpire2").getString("name"));
							}

							if (officialObject.has("umpire3")) {
								matchInfo.setThirdUmpire(officialObject.getJSONObject("umpire3").getString("name"));
							}

							if (officialObject.has("referee")) {
								matchInfo.setReferee(officialObject.getJSONObject("referee").getString("name"));
							}
						}
					} catch (Exception e) {
					}

					// Team fields default to empty strings, so the setters below always run even
					// when "team1" is absent; team2 follows the same pattern.
					String homeTeamId = "";
					String homeTeamName = "";
					String homeTeamShortName = "";

					if (jsonResult.has("team1")) {
						JSONObject team1Object = jsonResult.getJSONObject("team1");
						homeTeamId = team1Object.has("id") ? team1Object.getString("id") : "";
						homeTeamName = team1Object.has("name") ? team1Object.getString("name") : "";
						homeTeamShortName = team1Object.has("s_name") ? team1Object.getString("s_name") : "";
					}

					matchInfo.setTeam1Id(homeTeamId);
					matchInfo.setTeam1Name(homeTeamName);
					matchInfo.setTeam1ShortName(homeTeamShortName);

					String awayTeamId = "";
					String awayTeamName = "";
					String awayTeamShortName = "";

					if (jsonResult.has("team2")) {
						JSONObject team2Object = jsonResult.getJSONObject("team2");
						awayTeamId = team2Object.has("id") ? team2Object.getString("id") : "";
						awayTeamName = team2Object.has("name") ? team2Object.getString("name") : "";
						awayTeamShortName = team2Object.has("s_name") ? team2Object.getString("s_name") : "";
					}

					matchInfo.setTeam2Id(awayTeamId);
					matchInfo.setTeam2Name(awayTeamName);
					matchInfo.setTeam2ShortName(awayTeamShortName);

					showMatchContent();
				} else {
					// An exception text containing UnknownHostException, the usual result of a
					// failed DNS lookup, is shown as the no-network alert; every other failure
					// gets the generic message.
					errorMessage = errorMessage.contains("java.net.UnknownHostException") ? resources
							.getString(R.string.alert_no_network) : resources
							.getString(R.string.alert_something_wrong);

					showAlert(errorMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();

				showAlert(resources.getString(R.string.alert_something_wrong));
			}
		}
	}

}
