/*
 * Shows the fixed details of one match (names, date and time, teams, officials and venue) in a
 * scrolling form, where each row appears only when its value is non-empty. onCreateView restores
 * the sizes and the MatchData from the arguments, then runs initResources, computePaddings and
 * bindViews in that order, because bindViews applies the typefaces and paddings that the first two
 * set. showLoading then hands straight to bindMatchInfo. That method either shows the no-data
 * alert or fills the rows, shows each section header only if a row under it is visible, and wires
 * taps on the team rows to the squads screen and taps on the location row to a map.
 */
package com.fennolor.livescore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.MatchDetailActivity;
import com.fennolor.livescore.activity.SquadsActivity;
import com.fennolor.livescore.model.MatchData;
import com.fennolor.livescore.util.UiUtils;

public class MatchInfoFragment extends Fragment {

    /**
     * The header typeface is bold-medium and the value typeface is regular; both are set in
     * initResources and applied in bindViews, so they are unset until the first of those runs.
     */
    private Typeface headerTypeface, valueTypeface;
    private Activity activity;
    private Resources resources;
    /**
     * Screen width and height are used as pixels, and the three paddings are derived from them by
     * computePaddings.
     */
    private int baseHeight, baseWidth, mediumPadding, smallPadding, largePadding;
    private MatchDetailActivity matchDetail;
    /**
     * The match being shown; when it is null, bindMatchInfo shows the no-data alert instead of the
     * form.
     */
    private MatchData matchInfo;

    private ScrollView scrollView;
    private LinearLayout descriptionLayout;
    private TextView alertText;
    private ProgressBar progressBar;

    /**
     * Each row layout holds a header and a value text and is hidden when its value is empty;
     * squadsText, extraInfoText and venueText act as section headers, shown only while some row in
     * their section is visible.
     */
    private LinearLayout matchLayout, seriesLayout, dateLayout, timeLayout, team1Layout, team2Layout;
    private LinearLayout tossLayout, umpireLayout, thirdUmpireLayout, refereeLayout, stadiumLayout;
    private LinearLayout cityLayout, locationLayout;
    private TextView infoHeader, matchHeader, seriesHeader, dateHeader, timeHeader;
    private TextView matchText, seriesText, dateText, timeText, team1Header, team2Header;
    private TextView tossHeader, umpireHeader, thirdUmpireHeader, refereeHeader, stadiumHeader, cityHeader, locationHeader;
    private TextView tossText, umpireText, thirdUmpireText, refereeText, stadiumText, cityText;
    private TextView squadsText, open1Text, open2Text, extraInfoText, venueText, openLocationText;

    /**
     * The system recreates the fragment through this constructor; onCreateView then reads the
     * sizes and matchInfo back from the arguments.
     */
    public MatchInfoFragment() {}

    /**
     * Takes the screen size and match data directly and also keeps them in the arguments. The
     * ValidFragment lint check is suppressed for the parameters.
     */
    @SuppressLint("ValidFragment")
    public MatchInfoFragment (int width, int height, MatchDetailActivity matchDetailView, MatchData infoData) {
        // The fields serve this instance, while the argument copies let onCreateView rebuild the
        // same state when the system recreates the fragment through the empty constructor; the
        // activity is not stored there and is read back from getActivity. putSerializable needs
        // MatchData to be Serializable.
        this.baseHeight = height;
        this.baseWidth = width;
        this.matchDetail = matchDetailView;
        this.matchInfo = infoData;
        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("height", height);
        args.putSerializable("match", infoData);
        setArguments(args);
    }

    /**
     * All setup happens in the constructor; width and height end up as pixel sizes, paddings and
     * layout params.
     */
    public static Fragment newInstance(int width, int height, MatchDetailActivity matchDetail, MatchData matchInfo) {
        return new MatchInfoFragment(width, height, matchDetail, matchInfo);
    }

    /**
     * Paddings are fixed fractions of the screen, truncated to int. On a 1080 by 1920 screen,
     * mediumPadding is 2.083% of 1920 = 39.99, truncated to 39; smallPadding is 3.125% of 1080 =
     * 33.75, giving 33; largePadding is 15.625% of 1080 = 168.75, giving 168. A zero size gives
     * zero paddings.
     */
    private void computePaddings () {
        mediumPadding = (int) ((2.083 * baseHeight) / 100);
        smallPadding = (int) ((3.125 * baseWidth) / 100);
        largePadding = (int) ((15.625 * baseWidth) / 100);
    }

    /**
     * Binding follows at once on the same thread, and both branches of bindMatchInfo hide the
     * progress bar again, so it ends hidden on every path.
     */
    private void showLoading () {
        progressBar.setVisibility(View.VISIBLE);
        alertText.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        bindMatchInfo();
    }

    /**
     * Either branch leaves exactly one of the progress bar, the alert or the scroll view visible.
     * Each getter here has equals called on its result, so each must return a non-null string; an
     * empty string is how a missing field is marked.
     */
    private void bindMatchInfo () {
        if (matchInfo == null) {
            showAlert(resources.getString(R.string.alert_no_data));
        } else {
            progressBar.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // One flag per section, raised when any row in that section is shown and read once the
            // section is done to show or hide its header.
            boolean isInfoVisible = false, isSquadsVisible = false, isExtraInfoVisible = false, isVenueVisible = false;

            // Every row follows the same pattern: an empty value hides its layout; otherwise the
            // text is set, the layout is shown and the section flag is raised.
            if (matchInfo.getMatchName().equals("")) {
                matchLayout.setVisibility(View.GONE);
            } else {
                matchText.setText(matchInfo.getMatchName());
                matchLayout.setVisibility(View.VISIBLE);
                isInfoVisible = true;
            }

            if (matchInfo.getSeriesName().equals("")) {
                seriesLayout.setVisibility(View.GONE);
            } else {
                seriesText.setText(matchInfo.getSeriesName());
                seriesLayout.setVisibility(View.VISIBLE);
                isInfoVisible = true;
            }

            // Date and time come from one formatted string split on '-', with the first part as
            // the date and the second as the time. If the string has no '-', reading datetime[1]
            // throws after date is already set, so the date row shows and the time row hides. Any
            // earlier failure leaves both empty and both rows hidden. Parts after the second are
            // ignored.
            String date = "", time = "";
            try {
                // The start time is multiplied by 1000L, treating it as seconds and producing
                // milliseconds in long arithmetic; 90 becomes 90000.
                String datetime[] = UiUtils.formatShortDateTime(matchInfo.getStartTime() * 1000L).split("-");
                date = datetime[0];
                time = datetime[1];
            } catch (Exception e) {
            }

            if (date.equals("")) {
                dateLayout.setVisibility(View.GONE);
            } else {
                dateText.setText(date);
                dateLayout.setVisibility(View.VISIBLE);
                isInfoVisible = true;
            }

            if (time.equals("")) {
                timeLayout.setVisibility(View.GONE);
            } else {
                timeText.setText(time);
                timeLayout.setVisibility(View.VISIBLE);
                isInfoVisible = true;
            }

            // The info header shows if any of the match, series, date or time rows is shown.
            if (isInfoVisible) {
                infoHeader.setVisibility(View.VISIBLE);
            } else {
                infoHeader.setVisibility(View.GONE);
            }

            // A team row shows only the team name; a tap on it opens that team's squad, as wired
            // below.
            if (matchInfo.getTeam1Name().equals("")) {
                team1Layout.setVisibility(View.GONE);
            } else {
                team1Header.setText(matchInfo.getTeam1Name());
                team1Layout.setVisibility(View.VISIBLE);
                isSquadsVisible = true;
            }

            if (matchInfo.getTeam2Name().equals("")) {
                team2Layout.setVisibility(View.GONE);
            } else {
                team2Header.setText(matchInfo.getTeam2Name());
                team2Layout.setVisibility(View.VISIBLE);
                isSquadsVisible = true;
            }

            if (isSquadsVisible) {
                squadsText.setVisibility(View.VISIBLE);
            } else {
                squadsText.setVisibility(View.GONE);
            }

            // The toss and officials rows feed the extra-info header in the same way.
            if (matchInfo.getToss().equals("")) {
                tossLayout.setVisibility(View.GONE);
            } else {
                tossText.setText(matchInfo.getToss());
                tossLayout.setVisibility(View.VISIBLE);
                isExtraInfoVisible = true;
            }

            if (matchInfo.getFirstUmpire().equals("")) {
                umpireLayout.setVisibility(View.GONE);
            } else {
                // The second umpire is appended after a comma only when present: a first of "A"
                // and a second of "B" give "A, B", and an empty second gives "A". A second umpire
                // with an empty first is never shown, because the row depends on the first alone.
                umpireText.setText(matchInfo.getFirstUmpire() + (matchInfo.getSecondUmpire().equals("") ? "" : ", " + matchInfo.getSecondUmpire()));
                umpireLayout.setVisibility(View.VISIBLE);
                isExtraInfoVisible = true;
            }

            if (matchInfo.getThirdUmpire().equals("")) {
                thirdUmpireLayout.setVisibility(View.GONE);
            } else {
                thirdUmpireText.setText(matchInfo.getThirdUmpire());
                thirdUmpireLayout.setVisibility(View.VISIBLE);
                isExtraInfoVisible = true;
            }

            if (matchInfo.getReferee().equals("")) {
                refereeLayout.setVisibility(View.GONE);
            } else {
                refereeText.setText(matchInfo.getReferee());
                refereeLayout.setVisibility(View.VISIBLE);
                isExtraInfoVisible = true;
            }

            if (isExtraInfoVisible) {
                extraInfoText.setVisibility(View.VISIBLE);
            } else {
                extraInfoText.setVisibility(View.GONE);
            }

            // Stadium, city and location rows feed the venue header.
            if (matchInfo.getStadium().equals("")) {
                stadiumLayout.setVisibility(View.GONE);
            } else {
                stadiumText.setText(matchInfo.getStadium());
                stadiumLayout.setVisibility(View.VISIBLE);
                isVenueVisible = true;
            }

            if (matchInfo.getCity().equals("")) {
                cityLayout.setVisibility(View.GONE);
            } else {
                cityText.setText(matchInfo.getCity());
                cityLayout.setVisibility(View.VISIBLE);
                isVenueVisible = true;
            }

            // The location row needs both coordinates; it shows no value of its own and only
            // offers the tap that opens a map.
            if (matchInfo.getLatitude().equals("") || matchInfo.getLongitude().equals("")) {
                locationLayout.setVisibility(View.GONE);
            } else {
                locationLayout.setVisibility(View.VISIBLE);
                isVenueVisible = true;
            }

            if (isVenueVisible) {
                venueText.setVisibility(View.VISIBLE);
            } else {
                venueText.setVisibility(View.GONE);
            }

            // Listeners are set on each bind, replacing earlier ones, and they read matchInfo at
            // tap time rather than when they are set.
            team1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent squadsPage = new Intent(activity, SquadsActivity.class);
                    // Opens the squads screen with index_id -1, an empty captain, and team 1's id
                    // and name; the slide animation call must follow startActivity to apply to
                    // this transition.
                    squadsPage.putExtra("index_id", -1);
                    squadsPage.putExtra("team_id", matchInfo.getTeam1Id());
                    squadsPage.putExtra("team_name", matchInfo.getTeam1Name());
                    squadsPage.putExtra("team_captain", "");
                    activity.startActivity(squadsPage);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

            team2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent squadsPage = new Intent(activity, SquadsActivity.class);
                    // Same extras as the team 1 handler, but with team 2's id and name.
                    squadsPage.putExtra("index_id", -1);
                    squadsPage.putExtra("team_id", matchInfo.getTeam2Id());
                    squadsPage.putExtra("team_name", matchInfo.getTeam2Name());
                    squadsPage.putExtra("team_captain", "");
                    activity.startActivity(squadsPage);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

            locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    try {
                        // Builds a URI such as geo:12.5,77.6 from the raw coordinate strings and
                        // limits the intent to the Maps app package. The activity starts only if
                        // resolveActivity finds a handler, so nothing happens when that app is
                        // absent, and any exception is ignored.
                        String uri = "geo:" + matchInfo.getLatitude() + "," + matchInfo.getLongitude();
                        Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                            startActivity(mapIntent);
                        }
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * Looks up every view in the inflated layout and applies paddings and typefaces. It must run
     * after initResources and computePaddings, or the typefaces and paddings are still unset.
     */
    private void bindViews (View fragmentView) {
        scrollView = (ScrollView) fragmentView.findViewById(R.id.scroll_description);

        descriptionLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_description);
        // Bottom padding of two medium paddings leaves space below the last row; with
        // mediumPadding 39 that is 78.
        descriptionLayout.setPadding(0, 0, 0, mediumPadding + mediumPadding);

        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progress_loading);
        // The progress bar is sized from the paddings: with largePadding 168 and smallPadding 33
        // it is 369 tall and 168 wide, with 201 of bottom padding.
        progressBar.getLayoutParams().height = largePadding + largePadding + smallPadding;
        progressBar.getLayoutParams().width = largePadding;
        progressBar.setPadding(0, 0, 0, largePadding + smallPadding);

        alertText = (TextView) fragmentView.findViewById(R.id.txt_alert);
        // Takes the same 201 of bottom padding as the progress bar, so both sit at the same
        // height, and starts hidden until showAlert reveals it.
        alertText.setPadding(smallPadding, 0, smallPadding, largePadding + smallPadding);
        alertText.setTypeface(valueTypeface);
        alertText.setVisibility(View.GONE);

        infoHeader = (TextView) fragmentView.findViewById(R.id.txt_header_info);
        infoHeader.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        infoHeader.setTypeface(headerTypeface);

        matchLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_match);
        matchLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        matchHeader = (TextView) fragmentView.findViewById(R.id.txt_header_match);
        matchHeader.setTypeface(headerTypeface);
        matchText = (TextView) fragmentView.findViewById(R.id.txt_match);
        matchText.setTypeface(valueTypeface);

        seriesLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_series);
        seriesLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        seriesHeader = (TextView) fragmentView.findViewById(R.id.txt_header_series);
        seriesHeader.setTypeface(headerTypeface);
        seriesText = (TextView) fragmentView.findViewById(R.id.txt_series);
        seriesText.setTypeface(valueTypeface);

        dateLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_date);
        dateLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        dateHeader = (TextView) fragmentView.findViewById(R.id.txt_header_date);
        dateHeader.setTypeface(headerTypeface);
        dateText = (TextView) fragmentView.findViewById(R.id.txt_date);
        dateText.setTypeface(valueTypeface);

        timeLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_time);
        timeLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        timeHeader = (TextView) fragmentView.findViewById(R.id.txt_header_time);
        timeHeader.setTypeface(headerTypeface);
        timeText = (TextView) fragmentView.findViewById(R.id.txt_time);
        timeText.setTypeface(valueTypeface);

        squadsText = (TextView) fragmentView.findViewById(R.id.txt_squads);
        squadsText.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        squadsText.setTypeface(headerTypeface);

        team1Layout = (LinearLayout) fragmentView.findViewById(R.id.layout_team1);
        team1Header = (TextView) fragmentView.findViewById(R.id.txt_header_team1);
        // Team names use the value typeface and get no right padding, while the open text next to
        // each name uses the header typeface.
        team1Header.setPadding(smallPadding, mediumPadding, 0, mediumPadding);
        team1Header.setTypeface(valueTypeface);
        open1Text = (TextView) fragmentView.findViewById(R.id.txt_open1);
        open1Text.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        open1Text.setTypeface(headerTypeface);

        team2Layout = (LinearLayout) fragmentView.findViewById(R.id.layout_team2);
        team2Header = (TextView) fragmentView.findViewById(R.id.txt_header_team2);
        team2Header.setPadding(smallPadding, mediumPadding, 0, mediumPadding);
        team2Header.setTypeface(valueTypeface);
        open2Text = (TextView) fragmentView.findViewById(R.id.txt_open2);
        open2Text.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        open2Text.setTypeface(headerTypeface);

        extraInfoText = (TextView) fragmentView.findViewById(R.id.txt_extra_info);
        extraInfoText.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        extraInfoText.setTypeface(headerTypeface);

        tossLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_toss);
        tossLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        tossHeader = (TextView) fragmentView.findViewById(R.id.txt_header_toss);
        tossHeader.setTypeface(headerTypeface);
        tossText = (TextView) fragmentView.findViewById(R.id.txt_toss);
        tossText.setTypeface(valueTypeface);

        umpireLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_umpire);
        umpireLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        umpireHeader = (TextView) fragmentView.findViewById(R.id.txt_header_umpire);
        umpireHeader.setTypeface(headerTypeface);
        umpireText = (TextView) fragmentView.findViewById(R.id.txt_umpire);
        umpireText.setTypeface(valueTypeface);

        thirdUmpireLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_3rd_umpire);
        thirdUmpireLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        thirdUmpireHeader = (TextView) fragmentView.findViewById(R.id.txt_header_3rd_umpire);
        thirdUmpireHeader.setTypeface(headerTypeface);
        thirdUmpireText = (TextView) fragmentView.findViewById(R.id.txt_3rd_umpire);
        thirdUmpireText.setTypeface(valueTypeface);

        refereeLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_referee);
        refereeLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        refereeHeader = (TextView) fragmentView.findViewById(R.id.txt_header_referee);
        refereeHeader.setTypeface(headerTypeface);
        refereeText = (TextView) fragmentView.findViewById(R.id.txt_referee);
        refereeText.setTypeface(valueTypeface);

        venueText = (TextView) fragmentView.findViewById(R.id.txt_venue);
        venueText.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        venueText.setTypeface(headerTypeface);

        stadiumLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_stadium);
        stadiumLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        stadiumHeader = (TextView) fragmentView.findViewById(R.id.txt_header_stadium);
        stadiumHeader.setTypeface(headerTypeface);
        stadiumText = (TextView) fragmentView.findViewById(R.id.txt_stadium);
        stadiumText.setTypeface(valueTypeface);

        cityLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_city);
        cityLayout.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        cityHeader = (TextView) fragmentView.findViewById(R.id.txt_header_city);
        cityHeader.setTypeface(headerTypeface);
        cityText = (TextView) fragmentView.findViewById(R.id.txt_city);
        cityText.setTypeface(valueTypeface);

        locationLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_location);
        locationHeader = (TextView) fragmentView.findViewById(R.id.txt_header_location);
        locationHeader.setPadding(smallPadding, mediumPadding, 0, mediumPadding);
        locationHeader.setTypeface(headerTypeface);
        openLocationText = (TextView) fragmentView.findViewById(R.id.txt_openlocation);
        openLocationText.setTypeface(headerTypeface);
        // openLocationText gets a fifth of smallPadding on the left, by integer division: 33 / 5 =
        // 6.
        openLocationText.setPadding(smallPadding / 5, mediumPadding, smallPadding, mediumPadding);
    }

    /**
     * Switches to the alert state. An exception from any view call is printed and swallowed, and
     * the calls after it are skipped.
     */
    private void showAlert (String alert) {
        try {
            progressBar.setVisibility(View.GONE);
            alertText.setText(alert);
            alertText.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the fragment to be attached, since the resources and both typefaces come from
     * getActivity.
     */
    private void initResources () {
        activity = this.getActivity();
        resources = activity.getResources();
        headerTypeface = UiUtils.getMediumBoldTypeface(activity);
        valueTypeface = UiUtils.getRegularTypeface(activity);
    }

    /**
     * Rebuilds all state from the arguments and the host each time the view is created, so a
     * recreated fragment shows the same sizes and match; the host must be a MatchDetailActivity,
     * or the cast throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseWidth = getArguments().getInt("width");
        baseHeight = getArguments().getInt("height");
        matchDetail = (MatchDetailActivity) getActivity();
        matchInfo = (MatchData) getArguments().getSerializable("match");
        View fragmentView = inflater.inflate(R.layout.fragment_match_info, container, false);
        initResources();
        computePaddings();
        bindViews(fragmentView);
        showLoading();
        return fragmentView;
    }

}
