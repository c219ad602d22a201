/*
 * Shows one player's profile and statistics in four swipeable tabs: info, batting, bowling and
 * career. onCreate applies the saved theme, measures the screen and derives every pixel size from
 * it, binds the views, then starts FetchPlayerTask when a network is available. The task downloads
 * one JSON document for the player id passed in the intent and fills the shared player object on
 * the main thread. It then calls setupTabs, which hands that object to the tab fragments through
 * PlayerPagerAdapter. Any failure along the way ends in showAlert, which replaces the tabs with a
 * message.
 */
package com.fennolor.livescore.activity;

import android.annotation.SuppressLint;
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

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.fennolor.livescore.R;
import com.fennolor.livescore.fragment.PlayerCareerFragment;
import com.fennolor.livescore.fragment.PlayerInfoFragment;
import com.fennolor.livescore.fragment.PlayerStatsFragment;
import com.fennolor.livescore.model.CareerMatch;
import com.fennolor.livescore.model.PlayerRow;
import com.fennolor.livescore.model.SeasonInfo;
import com.fennolor.livescore.preferences.CountPreferences;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerDetailActivity extends FragmentActivity implements View.OnClickListener
{

	/**
	 * Set to this in initResources; listeners and the inner task classes use it as their Context.
	 */
	private Activity activity;
	private Resources resources;
	String tag = "PlayerDetailActivity";
	private CountPreferences settings;
	private Typeface headerTypeface, bodyTypeface, tabTypeface;
	
	/**
	 * Pixel sizes filled once by computeDimensions from the measured screen; all later layout code
	 * reads them, so measureScreen and computeDimensions must run before bindViews.
	 */
	private int screenWidth, screenHeight, iconSize, spacing, bigSpacing, iconPadding, mediumWidthUnit, largeSpacing, horizontalPadding, smallWidthUnit, tabIndicatorHeight, tabItemSpacing, tabTopSpacing;
	private TextView headerText, alertText;
	private ImageView backButton;
	private ProgressBar loadingProgress;
	private TabLayout tabLayout;
	private ViewPager contentPager;
	private PlayerPagerAdapter pagerAdapter;
	private String playerId, playerHeader;
	/**
	 * Created and filled by FetchPlayerTask.parseResponse on the main thread, then read by
	 * PlayerPagerAdapter.getItem each time a tab fragment is built.
	 */
	private SeasonInfo player;
	
	private AdBannerHelper adManager;
	private View adLayout;
	

	/**
	 * Both back paths end in closeActivity, so leaving the screen always plays the
	 * slide-out-to-right animation.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		closeActivity();
	}
	@Override
	public void onClick(View v)
	{
		if(v == backButton)
		{
			closeActivity();
		}
	}
	
	/**
	 * Replaces the stock view of an existing tab with an inflated custom_tab view styled with the
	 * tab typeface. The tab at position must already exist, so this only works after
	 * tabLayout.setupWithViewPager has created the tabs; otherwise getTabAt returns null and
	 * setCustomView throws.
	 */
	private void addTab(final int position, String label)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
		TextView text = (TextView) view.findViewById(R.id.txt_header);
		text.setText(label);
		text.setTypeface(tabTypeface);
		// Vertical padding is spacing plus twice the indicator height; with a 1920-pixel-high
		// screen that is 39 + 2 * 3 = 45 pixels above and below the label.
		text.setPadding(horizontalPadding, spacing + (tabIndicatorHeight * 2), horizontalPadding, spacing + (tabIndicatorHeight * 2));
		tabLayout.getTabAt(position).setCustomView(view);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				refreshAd();
				try
				{
					HomeActivity.getInstance().showInterstitial(false);
				}
				catch(Exception e)
				{}
				// This listener takes the click on the custom view, so the tab is selected here
				// explicitly. Any exception from the interstitial call above is swallowed, so the
				// tab switch still happens.
				tabLayout.getTabAt(position).select();
			}
		});
	}
	/**
	 * Puts the screen into its error state: spinner, tabs and pager hidden, only the message
	 * shown. It undoes what setupTabs makes visible.
	 */
	private void showAlert(String message) 
	{
		try
		{
			loadingProgress.setVisibility(View.GONE);
			alertText.setText(message);
			alertText.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.GONE);
			contentPager.setVisibility(View.GONE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Must run before setContentView so that inflated views pick up the theme. Stored theme 2
	 * selects the white theme; 1 and any other value select the default AppTheme.
	 */
	private void applyTheme()
	{
		settings = new CountPreferences(this);
		switch (settings.getTheme())
		{
		case 1:
			setTheme(R.style.AppTheme);
			break;
		case 2:
			setTheme(R.style.AppThemeWhite);
			break;
		default:
			setTheme(R.style.AppTheme);
			break;
		}
	}
	private void initResources() 
	{
		activity = this;
		resources = activity.getResources();
		headerTypeface = UiUtils.getBoldTypeface(activity);
		bodyTypeface = UiUtils.getMediumBoldTypeface(activity);
		tabTypeface = UiUtils.getRegularTypeface(activity);
	}
	/**
	 * Fills screenWidth and screenHeight in pixels. On API 16 and later it uses Display.getSize;
	 * older devices fall back to the deprecated getWidth and getHeight.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void measureScreen() 
	{
		Display display = getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} 
		else 
		{
			screenWidth = display.getWidth(); // deprecated
			screenHeight = display.getHeight(); // deprecated
		}
	}
	// Sizes are percentages of the screen height or width
	private void computeDimensions()
	{
		// Casting truncates each value. For a 1080 x 1920 screen: tabIndicatorHeight = 3,
		// tabItemSpacing = 7, tabTopSpacing = 20, spacing = 39, horizontalPadding = 33,
		// iconPadding = 50 and iconSize = 168.
		tabIndicatorHeight = (int) (screenHeight * 0.208 / 100);
		tabItemSpacing = (int) (screenHeight * 0.416 / 100);
		tabTopSpacing = (int) (screenHeight * 1.042 / 100);
		spacing = (int) (screenHeight * 2.083 / 100);
		largeSpacing = (int) (screenHeight * 3.125 / 100);
		smallWidthUnit = (int) (screenWidth * 1.563 / 100);
		mediumWidthUnit = (int) (screenWidth * 2.50 / 100);
		horizontalPadding = (int) (screenWidth * 3.125 / 100);
		iconPadding = (int) (screenWidth * 4.688 / 100);
		bigSpacing = (int) (screenWidth * 10.938 / 100);
		iconSize = (int) (screenWidth * 15.625 / 100);
	}
	/**
	 * Looks up and sizes the fixed views, reads the player id and header text from the intent, and
	 * creates the ad helper. fetchPlayerData needs the progress bar, alert text, tabs and pager
	 * found here.
	 */
	private void bindViews()
	{
		headerText = (TextView) findViewById(R.id.txt_header);
		// Horizontal padding of iconSize - iconPadding, for example 168 - 50 = 118 pixels, keeps
		// the title text clear of the back icon at the left edge.
		headerText.setPadding(iconSize - iconPadding, spacing, iconSize - iconPadding, spacing);
		headerText.setTypeface(headerTypeface);

		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.getLayoutParams().width = iconSize;
		backButton.getLayoutParams().height = iconSize;
		backButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		backButton.setOnClickListener(this);

		loadingProgress = (ProgressBar) findViewById(R.id.progress_loading);
		loadingProgress.getLayoutParams().height = iconSize;
		loadingProgress.getLayoutParams().width = iconSize;

		alertText = (TextView) findViewById(R.id.txt_alert);
		alertText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		alertText.setTypeface(tabTypeface);
		alertText.setVisibility(View.GONE);
		
		tabLayout = (TabLayout) findViewById(R.id.tabs_options);
		tabLayout.setSelectedTabIndicatorHeight(tabIndicatorHeight);
		// The tab strip is three times (spacing + tabItemSpacing) plus tabTopSpacing tall; on a
		// 1920-pixel-high screen that is 3 * (39 + 7) + 20 = 158 pixels.
		tabLayout.getLayoutParams().height = (spacing + tabItemSpacing) + (spacing + tabItemSpacing) + spacing + tabItemSpacing + tabTopSpacing;
		
		contentPager = (ViewPager) findViewById(R.id.viewPager);
		try
		{
			// A missing extras bundle is caught here and leaves both values null.
			playerId = getIntent().getExtras().getString("player_id");
			playerHeader = getIntent().getExtras().getString("PLAYER_HEADER");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// A missing or empty header leaves the layout's default text in place.
		if(playerHeader != null && !playerHeader.equals(""))
		{
			headerText.setText(playerHeader);
		}
		
		adLayout = findViewById(R.id.layout_ad);
		// Stored so that refreshAd can reload the banner and onDestroy can release it.
		adManager = new AdBannerHelper(activity, resources, adLayout);
		
		try
		{
			// Any exception from asking the home screen for an interstitial is ignored, so opening
			// this screen does not depend on it.
			HomeActivity.getInstance().showInterstitial(false);
		}
		catch(Exception e)
		{}
	}
	/**
	 * Finishes the activity and overrides its exit transition so it slides out to the right.
	 */
	private void closeActivity()
	{
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Resets the screen to its loading state first: only the spinner is visible. Without a network
	 * it goes straight to the no-network alert and never starts the task.
	 */
	private void fetchPlayerData()
	{
		loadingProgress.setVisibility(View.VISIBLE);
		alertText.setVisibility(View.GONE);
		tabLayout.setVisibility(View.GONE);
		contentPager.setVisibility(View.GONE);
		
		if(!UiUtils.isNetworkAvailable(activity))
		{
			showAlert(resources.getString(R.string.alert_no_network));
		}
		else
		{
			new FetchPlayerTask().execute();
		}
	}
	/**
	 * Switches from loading to content and builds the pager for the parsed player. The adapter
	 * must be attached before setupWithViewPager, and setupWithViewPager must run before addTab,
	 * because addTab looks up tabs that only exist after that call.
	 */
	private void setupTabs()
	{
		if(player == null)
		{
			showAlert(resources.getString(R.string.alert_no_data));
			return;
		}
		loadingProgress.setVisibility(View.GONE);
		alertText.setVisibility(View.GONE);
		contentPager.setVisibility(View.VISIBLE);
		tabLayout.setVisibility(View.VISIBLE);
		
		pagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager());
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOffscreenPageLimit(0);
		pagerAdapter.notifyDataSetChanged();
		tabLayout.setupWithViewPager(contentPager);
		// These labels replace the adapter's placeholder page titles. Positions 0 to 3 match the
		// fragment order in PlayerPagerAdapter.getItem.
		addTab(0, "INFO");
		addTab(1, "BATTING");
		addTab(2, "BOWLING");
		addTab(3, "CAREER");
	}
	/**
	 * Refreshes the banner through the ad helper. Exceptions are ignored.
	 */
	public void refreshAd()
	{
		try
		{
			if(adManager != null)
			{
				adManager.refreshAd();
			}
		}
		catch(Exception e)
		{}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The order matters: theme before setContentView, then views, resources, screen size and
		// the derived sizes, then binding, and the fetch last, because each step uses what the one
		// before it set.
		applyTheme();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_player_detail);
		initResources();
		measureScreen();
		computeDimensions();
		bindViews();
		fetchPlayerData();
	}
	@Override
	public void onDestroy()
	{
	    // The banner is released before super.onDestroy while the helper and its views still
	    // exist.
	    if (adManager != null)
	    {
	    	adManager.destroyAd();
		}
	    super.onDestroy();
	}
	
	/**
	 * Supplies the four tab fragments, each built from the shared player object and the screen
	 * size.
	 */
	public class PlayerPagerAdapter extends FragmentStatePagerAdapter
	{

		public PlayerPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}
		
		/**
		 * Returning POSITION_NONE makes notifyDataSetChanged discard and recreate every fragment,
		 * so rebuilt tabs read the current player.
		 */
		@Override public int getItemPosition(Object object)
		{
		    return POSITION_NONE;
		}
		
		@Override
		public Fragment getItem(int position) 
		{
			// Batting rows are stored in player.getPlayers() and bowling rows in
			// player.getSubstitutes(); the boolean passed to PlayerStatsFragment is true only for
			// the batting tab. Any position other than 0 to 3 falls back to the info fragment.
			if(position == 0)
			{
				return PlayerInfoFragment.newInstance(screenWidth, screenHeight, PlayerDetailActivity.this, player);
			}
			else if(position == 1)
			{
				return PlayerStatsFragment.newInstance(screenWidth, screenHeight, PlayerDetailActivity.this, player.getPlayers(), true);
			}
			else if(position == 2)
			{
				return PlayerStatsFragment.newInstance(screenWidth, screenHeight, PlayerDetailActivity.this, player.getSubstitutes(), false);
			}
			else if(position == 3)
			{
				return PlayerCareerFragment.newInstance(screenWidth, screenHeight, PlayerDetailActivity.this, player);
			}
			else
			{
				return PlayerInfoFragment.newInstance(screenWidth, screenHeight, PlayerDetailActivity.this, player);
			}
		}

		@Override
		public int getCount() 
		{
			return 4;
		}
		
		/**
		 * Only tabLayout.setupWithViewPager reads these titles, and addTab then covers them with
		 * custom views.
		 */
		@Override
		public CharSequence getPageTitle(int position) 
		{
			return "Page " + position;
		}
	}
	
	/**
	 * Raw AsyncTask: doInBackground runs the HTTP request off the main thread, and onPostExecute
	 * parses the result on the main thread, where it may touch views and the player field.
	 */
	private class FetchPlayerTask extends AsyncTask
	{
		/**
		 * Starts empty. It is set to the exception text when the request fails and is read in
		 * parseResponse to pick the alert message.
		 */
		String errorMessage;
		
		public FetchPlayerTask()
		{
			errorMessage = "";
		}
	
		/**
		 * Builds the URL by appending playerId to the decrypted base address, runs a blocking
		 * OkHttp call and parses the whole body as one JSON object. Any failure, whether network,
		 * body read or invalid JSON, is caught, and null is returned with errorMessage holding the
		 * exception text.
		 */
		protected JSONObject requestPlayer(Object ... params)
		{			
			Request.Builder builder = new Request.Builder();
			String url = new SecureStrings().decrypt(SecureStrings.encryptedPlayerUrl, activity) + playerId;
			builder.url(url);
			Request request = builder.build();
			JSONObject json = null;
			try
			{
				OkHttpClient client = new OkHttpClient();
				Call call = client.newCall(request);				
				Response response = call.execute();
				// The body is parsed whatever the HTTP status, so an error page that is not JSON
				// ends up in the catch below.
				json = new JSONObject(response.body().string());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Throwable.toString starts with the exception class name, which lets
				// parseResponse spot java.net.UnknownHostException in this text.
				errorMessage = e.toString();
			}
			
			return json;
		}
		/**
		 * Maps the response into a new SeasonInfo and shows the tabs, or shows an alert when json
		 * is null. Every optional key defaults to an empty string, so absent sections leave the
		 * matching fields unset or empty. A value of the wrong JSON type throws, and the outer
		 * catch turns that into the generic alert.
		 */
		protected void parseResponse(JSONObject json)
		{
			try
			{
				if(json != null)
				{
					// A fresh object each time, so a new response never mixes with an earlier one.
					player = new SeasonInfo();
					
					JSONObject data = null, stats = null;
					if(json.has("info"))
					{
						data = json.getJSONObject("info");
					
					
						// SeasonInfo's setters are reused for player fields. The tab fragments
						// read them back through the same names, so each JSON key must keep going
						// to the setter shown here.
						String loadedId = "";
						if(data.has("id"))
						{
							loadedId = data.getString("id");
						}
						player.setPlayerId(loadedId);
						
						String loadedName = "";
						if(data.has("name"))
						{
							loadedName = data.getString("name");
						}
						player.setName(loadedName);
						
						String loadedNationality = "";
						if(data.has("nationality"))
						{
							loadedNationality = data.getString("nationality");
						}
						player.setNationality(loadedNationality);
						
						String loadedRole = "";
						if(data.has("role"))
						{
							loadedRole = data.getString("role");
						}
						player.setRole(loadedRole);
						
						String loadedBirthPlace = "";
						if(data.has("birth_place"))
						{
							loadedBirthPlace = data.getString("birth_place");
						}
						player.setBirthPlace(loadedBirthPlace);
						
						String loadedDob = "";
						if(data.has("DoB"))
						{
							loadedDob = data.getString("DoB");
						}
						player.setBorn(loadedDob);
						
						if(data.has("style"))
						{
							JSONObject style = data.getJSONObject("style");
							String batStyle = "";
							if(style.has("bat"))
							{
								batStyle = style.getString("bat");
							}
							player.setBattingStyle(batStyle);
							
							String bowlStyle = "";
							if(style.has("bowl"))
							{
								bowlStyle = style.getString("bowl");
							}
							player.setBowlingStyle(bowlStyle);
						}
						
						if(data.has("teams"))
						{
							JSONArray teams = data.getJSONArray("teams");
							for (int i = 0; i < teams.length(); i++) 
							{
								// Team names are appended to the list SeasonInfo already holds, in
								// array order.
								player.getTeams().add(teams.getString(i));
							}
						}
					}
					
					
					String bio = "";
					if(json.has("bio"))
					{
						bio = json.getString("bio");
					}
					// The bio is always set, to an empty string when the key is absent, unlike the
					// optional sections below.
					player.setProfile(bio);
					
					// Reads nine ranking blocks, batting, bowling and allround, each for test, odi
					// and t20, and stores each block's current and best values through its own
					// pair of setters. A block is skipped when its discipline or format key is
					// missing.
					if(json.has("rankings"))
					{
						// For example, rankings.batting.test = {current: "5", best: "2"} stores
						// "5" through setNickname and "2" through setColour.
						if(json.getJSONObject("rankings").has("batting") && json.getJSONObject("rankings").getJSONObject("batting").has("test"))
						{
							data = json.getJSONObject("rankings").getJSONObject("batting").getJSONObject("test");
							String current = "";
							if(data.has("current"))
							{
								current = data.getString("current");
							}
							player.setNickname(current);
							
							String best = "";
							if(data.has("best"))
							{
								best = data.getString("best");
							}
							player.setColour(best);
						}
						if(json.getJSONObject("rankings").has("batting") && json.getJSONObject("rankings").getJSONObject("batting").has("odi"))
						{
							data = json.getJSONObject("rankings").getJSONObject("batting").getJSONObject("odi");
							String current = "";
							if(data.has("current"))
							{
								current = data.getString("current");
							}
							player.setKit(current);
							
							String best = "";
							if(data.has("best"))
							{
								best = data.getString("best");
							}
							player.setSponsor(best);
						}
						if(json.getJSONObject("rankings").has("batting") && json.getJSONObject("rankings").getJSONObject("batting").has("t20"))
						{
							data = json.getJSONObject("rankings").getJSONObject("batting").getJSONObject("t20");
							String current = "";
							if(data.has("current"))
							{
								current = data.getString("current");
							}
							player.setCaptain(current);
							
							String best = "";
							if(data.has("best"))
							{
								best = data.getString("best");
							}
							player.setManager(best);
						}
						if(json.getJSONObject("rankings").has("bowling") && json.getJSONObject("rankings").getJSONObject("bowling").has("test"))
						{
							data = json.getJSONObject("rankings").getJSONObject("bowling").getJSONObject("test");
							String current = "";
							if(data.has("current"))
							{
								current = data.getString("current");
							}
							player.setBowlTestCurrent(current);
							
							String best = "";
							if(data.has("best"))
							{
								best = data.getString("best");
							}
							player.setAge(best);
						}
						if(json.getJSONObject("rankings").has("bowling") && json.getJSONObject("rankings").getJSONObject("bowling").has("odi"))
						{
							data = json.getJSONObject("rankings").getJSONObject("bowling").getJSONObject("odi");
							String current = "";
							if(data.has("current"))
							{
								current = data.getString("current");
							}
							player.setPosition(current);
							
							String best = "";
							if(data.has("best"))
							{
								best = data.getString("best");
							}
							player.setHeight(best);
						}
						if(json.getJSONObject("rankings").has("bowling") && json.getJSONObject("rankings").getJSONObject("bowling").has("t20"))
						{
							data = json.getJSONObject("rankings").getJSONObject("bowling").getJSONObject("t20");
							String current = "";
							if(data.has("current"))
							{
								current = data.getString("current");
							}
							player.setWeight(current);
							
							String best = "";
							if(data.has("best"))
							{
								best = data.getString("best");
							}
							player.setBirthDate(best);
						}
						if(json.getJSONObject("rankings").has("allround") && json.getJSONObject("rankings").getJSONObject("allround").has("test"))
						{
							data = json.getJSONObject("rankings").getJSONObject("allround").getJSONObject("test");
							String current = "";
							if(data.has("current"))
							{
								current = data.getString("current");
							}
							player.setAllRoundTestCurrent(current);
							
							String best = "";
							if(data.has("best"))
							{
								best = data.getString("best");
							}
							player.setContract(best);
						}
						if(json.getJSONObject("rankings").has("allround") && json.getJSONObject("rankings").getJSONObject("allround").has("odi"))
						{
							data = json.getJSONObject("rankings").getJSONObject("allround").getJSONObject("odi");
							String current = "";
							if(data.has("current"))
							{
								current = data.getString("current");
							}
							player.setSquadNumber(current);
							
							String best = "";
							if(data.has("best"))
							{
								best = data.getString("best");
							}
							player.setRating(best);
						}
						if(json.getJSONObject("rankings").has("allround") && json.getJSONObject("rankings").getJSONObject("allround").has("t20"))
						{
							data = json.getJSONObject("rankings").getJSONObject("allround").getJSONObject("t20");
							String current = "";
							if(data.has("current"))
							{
								current = data.getString("current");
							}
							player.setLeagueLogo(current);
							
							String best = "";
							if(data.has("best"))
							{
								best = data.getString("best");
							}
							player.setLeagueName(best);
						}
					}
					// Each debut format present (test, odi, t20, ipl, cl) becomes a CareerMatch of
					// date, venue and opponent, each defaulting to an empty string, stored through
					// its own setter.
					if(json.has("debut"))
					{
						if(json.getJSONObject("debut").has("test"))
						{
							data = json.getJSONObject("debut").getJSONObject("test");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setOverview(new CareerMatch(date, atMatch, against));
						}
						if(json.getJSONObject("debut").has("odi"))
						{
							data = json.getJSONObject("debut").getJSONObject("odi");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setStatsSummary(new CareerMatch(date, atMatch, against));
						}
						if(json.getJSONObject("debut").has("t20"))
						{
							data = json.getJSONObject("debut").getJSONObject("t20");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setGoals(new CareerMatch(date, atMatch, against));
						}
						if(json.getJSONObject("debut").has("ipl"))
						{
							data = json.getJSONObject("debut").getJSONObject("ipl");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setAssists(new CareerMatch(date, atMatch, against));
						}
						if(json.getJSONObject("debut").has("cl"))
						{
							data = json.getJSONObject("debut").getJSONObject("cl");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setCards(new CareerMatch(date, atMatch, against));
						}
					}
					// Same layout as the debut block, for the most recent match in each format,
					// stored through a second set of setters.
					if(json.has("last_played"))
					{
						if(json.getJSONObject("last_played").has("test"))
						{
							data = json.getJSONObject("last_played").getJSONObject("test");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setSaves(new CareerMatch(date, atMatch, against));
						}
						if(json.getJSONObject("last_played").has("odi"))
						{
							data = json.getJSONObject("last_played").getJSONObject("odi");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setPasses(new CareerMatch(date, atMatch, against));
						}
						if(json.getJSONObject("last_played").has("t20"))
						{
							data = json.getJSONObject("last_played").getJSONObject("t20");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setShots(new CareerMatch(date, atMatch, against));
						}
						if(json.getJSONObject("last_played").has("ipl"))
						{
							data = json.getJSONObject("last_played").getJSONObject("ipl");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setFouls(new CareerMatch(date, atMatch, against));
						}
						if(json.getJSONObject("last_played").has("cl"))
						{
							data = json.getJSONObject("last_played").getJSONObject("cl");
							String date = "";
							if(data.has("date"))
							{
								date = data.getString("date");
							}
							
							String atMatch = "";
							if(data.has("at"))
							{
								atMatch = data.getString("at");
							}
							
							String against = "";
							if(data.has("against"))
							{
								against = data.getString("against");
							}
							
							player.setTackles(new CareerMatch(date, atMatch, against));
						}
					}
					// Builds one batting row per statistic, with one column per format. A missing
					// format is replaced by an empty JSONObject, so its cells all become empty
					// strings instead of throwing.
					if(json.has("batting"))
					{
						if(json.getJSONObject("batting").has("stats"))
						{
							stats = json.getJSONObject("batting").getJSONObject("stats");
							
							JSONObject test = null;
							if(stats.has("test"))
							{
								test = stats.getJSONObject("test");
							}
							else
							{
								test = new JSONObject();
							}
							
							JSONObject odi = null;
							if(stats.has("odi"))
							{
								odi = stats.getJSONObject("odi");
							}
							else
							{
								odi = new JSONObject();
							}
							
							JSONObject t20 = null;
							if(stats.has("t20"))
							{
								t20 = stats.getJSONObject("t20");
							}
							else
							{
								t20 = new JSONObject();
							}
							
							JSONObject ipl = null;
							if(stats.has("ipl"))
							{
								ipl = stats.getJSONObject("ipl");
							}
							else
							{
								ipl = new JSONObject();
							}
							
							// headers and tags are parallel arrays of 14 entries: headers[i] is
							// the display title for the JSON key tags[i], so both must be edited
							// together.
							String[] headers = {"Matches", "Innings", "Runs", "Balls", "Highest", "Average", "SR", "Not Out", "Ducks", "Fours", "Sixes", "Fifty", "Century", "200s"};
							String[] tags = {"matches", "innings", "runs", "balls", "highest", "avg", "sr", "no", "0s", "4s", "6s", "50s", "100s", "200s"};
							// For example, i = 2 reads key "runs": with stats.test = {runs:
							// "1200"} and no odi object, the "Runs" row gets test "1200" and odi
							// "".
							for (int i = 0; i < tags.length; i++) 
							{
								PlayerRow row = new PlayerRow();
								
								row.setTitle(headers[i]);
								
								String testValue = "";
								if(test.has(tags[i]))
								{
									testValue = test.getString(tags[i]);
								}
								row.setTestValue(testValue);
								
								String odiValue = "";
								if(odi.has(tags[i]))
								{
									odiValue = odi.getString(tags[i]);
								}
								row.setOdiValue(odiValue);
								
								String t20Value = "";
								if(t20.has(tags[i]))
								{
									t20Value = t20.getString(tags[i]);
								}
								row.setT20Value(t20Value);
								
								String iplValue = "";
								if(ipl.has(tags[i]))
								{
									iplValue = ipl.getString(tags[i]);
								}
								row.setIplValue(iplValue);
								
								player.getPlayers().add(row);
							}
						}
					}
					// Same construction as batting with its own 14 titles and keys; the rows go to
					// player.getSubstitutes(), which feeds the bowling tab.
					if(json.has("bowling"))
					{
						if(json.getJSONObject("bowling").has("stats"))
						{
							stats = json.getJSONObject("bowling").getJSONObject("stats");
							
							JSONObject test = null;
							if(stats.has("test"))
							{
								test = stats.getJSONObject("test");
							}
							else
							{
								test = new JSONObject();
							}
							
							JSONObject odi = null;
							if(stats.has("odi"))
							{
								odi = stats.getJSONObject("odi");
							}
							else
							{
								odi = new JSONObject();
							}
							
							JSONObject t20 = null;
							if(stats.has("t20"))
							{
								t20 = stats.getJSONObject("t20");
							}
							else
							{
								t20 = new JSONObject();
							}
							
							JSONObject ipl = null;
							if(stats.has("ipl"))
							{
								ipl = stats.getJSONObject("ipl");
							}
							else
							{
								ipl = new JSONObject();
							}
							
							// Again parallel arrays: "Econ" is read from key "eco" and "Average"
							// from "avg".
							String[] headers = {"Matches", "Innings", "Runs", "Balls", "Wickets", "Maidens", "BBI", "BBM", "Econ", "Average", "SR", "4w", "5w", "10w"};
							String[] tags = {"matches", "innings", "runs", "balls", "wickets", "maidens", "bbi", "bbm", "eco", "avg", "sr", "4w", "5w", "10w"};
							for (int i = 0; i < tags.length; i++) 
							{
								PlayerRow row = new PlayerRow();
								
								row.setTitle(headers[i]);
								
								String testValue = "";
								if(test.has(tags[i]))
								{
									testValue = test.getString(tags[i]);
								}
								row.setTestValue(testValue);
								
								String odiValue = "";
								if(odi.has(tags[i]))
								{
									odiValue = odi.getString(tags[i]);
								}
								row.setOdiValue(odiValue);
								
								String t20Value = "";
								if(t20.has(tags[i]))
								{
									t20Value = t20.getString(tags[i]);
								}
								row.setT20Value(t20Value);
								
								String iplValue = "";
								if(ipl.has(tags[i]))
								{
									iplValue = ipl.getString(tags[i]);
								}
								row.setIplValue(iplValue);
								
								player.getSubstitutes().add(row);
							}
						}
					}
					
					setupTabs();
				}
				else
				{
					// A null json means requestPlayer failed. An unknown-host failure is reported
					// as no network; every other failure gets the generic message.
					if(errorMessage.contains("java.net.UnknownHostException"))
					{
						errorMessage = resources.getString(R.string.alert_no_network);
					}
					else
					{
						errorMessage = resources.getString(R.string.alert_something_wrong);
					}
					
					showAlert(errorMessage);
				}
			}
			catch(Exception e)
			{
				// A parse failure after player was created leaves it partly filled, but setupTabs
				// is never reached, so only the alert is shown.
				e.printStackTrace();
				showAlert(resources.getString(R.string.alert_something_wrong));
			}
		}
		@Override
		protected Object doInBackground(Object[] params) 
		{
			// Runs on the background thread; the result is either the parsed JSONObject or null.
			return requestPlayer(params);
		}
		@Override
		protected void onPostExecute(Object result) 
		{
			// The cast matches requestPlayer's return type; a null result goes to parseResponse's
			// error branch.
			parseResponse((JSONObject) result);
		}
	}
}
