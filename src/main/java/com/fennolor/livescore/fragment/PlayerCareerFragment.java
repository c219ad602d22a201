/*
 * Shows a player's career as five sections (test, odi, t20, ipl and cl, going by the view ids),
 * each with a debut row and a last-played row giving opponent, date and stadium. The constructor
 * puts the screen size and a SeasonInfo into the fragment's arguments, and onCreateView reads them
 * back. It then loads typefaces, derives spacing units from the screen size, looks up and styles
 * every view, and fills the rows from ten CareerMatch values that may each be null. A row with no
 * match is hidden, and so is a header whose two rows are both hidden. A null SeasonInfo replaces
 * all content with an alert.
 */
package com.fennolor.livescore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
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
import com.fennolor.livescore.activity.PlayerDetailActivity;
import com.fennolor.livescore.model.CareerMatch;
import com.fennolor.livescore.model.SeasonInfo;
import com.fennolor.livescore.util.UiUtils;

/**
 * The fields are filled in onCreateView: the views by bindViews, the typefaces and resources by
 * initResources, and the spacing units by computeSpacing. Until then each is null or zero.
 */
public class PlayerCareerFragment extends Fragment {

    private ScrollView descriptionScroll;
    private LinearLayout descriptionLayout;
    private ProgressBar loadingProgress;
    private TextView alertView;
    private TextView t20LastPlayedStadium;
    private TextView iplHeader;
    private TextView iplDebutHeader;
    private TextView iplDebutVs;
    private TextView iplDebutDate;
    private TextView iplDebutStadium;
    private TextView iplLastPlayedHeader;
    private TextView iplLastPlayedVs;
    private TextView iplLastPlayedDate;
    private TextView iplLastPlayedStadium;
    private TextView clHeader;
    private TextView clDebutHeader;
    private TextView clLastPlayedVs;
    private TextView clLastPlayedDate;
    private TextView clLastPlayedStadium;
    private Resources resources;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private Activity activity;
    /**
     * Screen dimensions read back from the arguments in onCreateView. Every unit* spacing value
     * below is a percentage of one of them.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Spacing units set by computeSpacing. unitMicro, unitSmallMedium, unitMedium and
     * unitLargeMedium scale with the width; unitTiny, unitSmall, unitLarge and unitHuge scale with
     * the height.
     */
    private int unitMicro;
    private int unitSmall;
    private int unitSmallMedium;
    private int unitMedium;
    private int unitLargeMedium;
    private int unitLarge;
    private int unitHuge;
    private int unitTiny;
    private TextView clDebutVs;
    private PlayerDetailActivity playerActivity;
    /**
     * Career data whose ten CareerMatch getters decide which rows bindCareerData fills. Each
     * getter is checked for null before use.
     */
    private SeasonInfo playerCareer;

    /**
     * Row containers, one debut row and one last-played row per section. bindCareerData sets each
     * to VISIBLE or GONE depending on whether its match is null.
     */
    private LinearLayout testDebutLayout;
    private LinearLayout testLastPlayedLayout;
    private LinearLayout odiDebutLayout;
    private LinearLayout odiLastPlayedLayout;
    private LinearLayout t20DebutLayout;
    private LinearLayout t20LastPlayedLayout;
    private LinearLayout iplDebutLayout;
    private LinearLayout iplLastPlayedLayout;
    private LinearLayout clDebutLayout;
    private LinearLayout clLastPlayedLayout;

    private TextView testHeader;
    private TextView testDebutHeader;
    private TextView testDebutVs;
    private TextView testDebutDate;
    private TextView testDebutStadium;
    private TextView testLastPlayedHeader;
    private TextView testLastPlayedVs;
    private TextView testLastPlayedDate;
    private TextView testLastPlayedStadium;

    private TextView odiHeader;
    private TextView odiDebutHeader;
    private TextView odiDebutVs;
    private TextView odiDebutDate;
    private TextView odiDebutStadium;
    private TextView odiLastPlayedHeader;
    private TextView odiLastPlayedVs;
    private TextView odiLastPlayedDate;
    private TextView odiLastPlayedStadium;

    private TextView t20Header;
    private TextView t20DebutHeader;
    private TextView t20DebutVs;
    private TextView t20DebutDate;
    private TextView t20DebutStadium;
    private TextView t20LastPlayedHeader;
    private TextView t20LastPlayedVs;
    private TextView t20LastPlayedDate;
    private TextView clDebutDate;
    private TextView clDebutStadium;
    private TextView clLastPlayedHeader;

    /**
     * Height comes before width here and in the constructor. Both are ints, so swapping them at a
     * call site still compiles but transposes every spacing value.
     */
    public static Fragment newInstance(int screenHeight, int screenWidth, PlayerDetailActivity playerActivity, SeasonInfo seasonInfo) {
        return new PlayerCareerFragment(screenHeight, screenWidth, playerActivity, seasonInfo);
    }

    /**
     * This constructor keeps screenHeight, screenWidth and playerCareer both as fields and as
     * arguments, which onCreateView reads back after the system recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public PlayerCareerFragment(int screenHeight, int screenWidth, PlayerDetailActivity playerActivity, SeasonInfo playerCareer) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.playerActivity = playerActivity;
        this.playerCareer = playerCareer;
        Bundle args = new Bundle();
        args.putInt("width", screenWidth);
        args.putInt("height", screenHeight);
        // putSerializable only accepts a Serializable, so SeasonInfo must implement it;
        // onCreateView casts the value back to SeasonInfo under the same key "player".
        args.putSerializable("player", playerCareer);
        setArguments(args);
    }

    /**
     * The system recreates the fragment through this constructor; onCreateView then reads
     * playerCareer and the screen dimensions back from the arguments.
     */
    public PlayerCareerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reads everything from the arguments, not the fields, so a fragment rebuilt by the system
        // gets the same data. The arguments must have been set by the four-argument constructor,
        // or getArguments() returns null here.
        super.onCreate(savedInstanceState);
        screenWidth = getArguments().getInt("width");
        screenHeight = getArguments().getInt("height");
        // The host activity is cast directly, so hosting this fragment in any other activity type
        // throws ClassCastException.
        playerActivity = (PlayerDetailActivity) getActivity();
        playerCareer = (SeasonInfo) getArguments().getSerializable("player");

        View view = inflater.inflate(R.layout.fragment_player_career, container, false);

        // Order matters here. initResources supplies the typefaces and computeSpacing supplies the
        // unit values, and bindViews reads both. showLoading then needs every view bindViews has
        // looked up.
        initResources();

        computeSpacing();

        bindViews(view);

        showLoading();

        return view;

    }

    // Spacing values derived as percentages of the screen dimensions
    private void computeSpacing() {

        // For a 1080 x 1920 screen: unitMicro = (int) 4.49 = 4, unitSmallMedium = 11, unitMedium =
        // 22, unitLargeMedium = 33, unitTiny = 30, unitSmall = 60 and unitLarge = 300. The cast
        // truncates toward zero.
        unitMicro = (int) (screenWidth * 0.416 / 100);
        unitSmallMedium = (int) (screenWidth * 1.042 / 100);
        unitMedium = (int) (screenWidth * 2.083 / 100);
        unitLargeMedium = (int) (screenWidth * 3.125 / 100);
        unitTiny = (int) (screenHeight * 1.563 / 100);
        unitSmall = (int) (screenHeight * 3.125 / 100);
        unitLarge = (int) (screenHeight * 15.625 / 100);
        // This line uses integer arithmetic with the multiply done first: 1920 * 25 / 100 = 480.
        unitHuge = screenHeight * 25 / 100;

    }

    /**
     * Shows the progress bar, then fills in the data within the same call. bindCareerData
     * therefore at once replaces this state with either the alert or the scroll content.
     */
    private void showLoading() {

        loadingProgress.setVisibility(View.VISIBLE);
        alertView.setVisibility(View.GONE);
        descriptionScroll.setVisibility(View.GONE);
        bindCareerData();
    }

    /**
     * Shows either the alert or the scroll view. For each section it fills or hides the two rows,
     * then sets the header from whether either row was filled.
     */
    private void bindCareerData() {

        // A null SeasonInfo skips all row binding, and the alert text comes from the alert_no_data
        // string resource.
        if (playerCareer == null) {
            showAlert(resources.getString(R.string.alert_no_data));
        } else {
            loadingProgress.setVisibility(View.GONE);
            alertView.setVisibility(View.GONE);
            descriptionScroll.setVisibility(View.VISIBLE);

            // One flag per section, raised by either of its rows. A header is hidden only when
            // both of its matches are null.
            boolean isTestInfoPresent = false;
            boolean isOdiInfoPresent = false;
            boolean isT20InfoPresent = false;
            boolean isIplInfoPresent = false;
            boolean isClInfoPresent = false;

            // The overview match feeds the test debut row, and getSaves feeds the test last-played
            // row.
            if (playerCareer.getOverview() == null) {
                testDebutLayout.setVisibility(View.GONE);
            } else {
                isTestInfoPresent = true;
                CareerMatch careerMatch = playerCareer.getOverview();
                // String concatenation turns a null opponent into the text "vs null", while a null
                // date or stadium is passed straight to setText.
                testDebutVs.setText("vs " + careerMatch.getOpponent());
                testDebutDate.setText(careerMatch.getDate());
                testDebutStadium.setText(careerMatch.getStadium());
                testDebutLayout.setVisibility(View.VISIBLE);
            }

            if (playerCareer.getSaves() == null) {
                testLastPlayedLayout.setVisibility(View.GONE);
            } else {
                isTestInfoPresent = true;
                CareerMatch careerMatch = playerCareer.getSaves();
                testLastPlayedVs.setText("vs " + careerMatch.getOpponent());
                testLastPlayedDate.setText(careerMatch.getDate());
                testLastPlayedStadium.setText(careerMatch.getStadium());
                testLastPlayedLayout.setVisibility(View.VISIBLE);
            }

            // Example: a null getOverview with a non-null getSaves hides the debut row but keeps
            // the test header and the last-played row visible.
            if (isTestInfoPresent) {
                testHeader.setVisibility(View.VISIBLE);
            } else {
                testHeader.setVisibility(View.GONE);
            }


            // getStatsSummary feeds the odi debut row and getPasses the odi last-played row. The
            // rows and header follow the same rule as the test section.
            if (playerCareer.getStatsSummary() == null) {
                odiDebutLayout.setVisibility(View.GONE);
            } else {
                isOdiInfoPresent = true;
                CareerMatch careerMatch = playerCareer.getStatsSummary();
                odiDebutVs.setText("vs " + careerMatch.getOpponent());
                odiDebutDate.setText(careerMatch.getDate());
                odiDebutStadium.setText(careerMatch.getStadium());
                odiDebutLayout.setVisibility(View.VISIBLE);
            }

            if (playerCareer.getPasses() == null) {
                odiLastPlayedLayout.setVisibility(View.GONE);
            } else {
                isOdiInfoPresent = true;
                CareerMatch careerMatch = playerCareer.getPasses();
                odiLastPlayedVs.setText("vs " + careerMatch.getOpponent());
                odiLastPlayedDate.setText(careerMatch.getDate());
                odiLastPlayedStadium.setText(careerMatch.getStadium());
                odiLastPlayedLayout.setVisibility(View.VISIBLE);
            }

            if (isOdiInfoPresent) {
                odiHeader.setVisibility(View.VISIBLE);
            } else {
                odiHeader.setVisibility(View.GONE);
            }


            // getGoals feeds the t20 debut row and getShots the t20 last-played row.
            if (playerCareer.getGoals() == null) {
                t20DebutLayout.setVisibility(View.GONE);
            } else {
                isT20InfoPresent = true;
                CareerMatch careerMatch = playerCareer.getGoals();
                t20DebutVs.setText("vs " + careerMatch.getOpponent());
                t20DebutDate.setText(careerMatch.getDate());
                t20DebutStadium.setText(careerMatch.getStadium());
                t20DebutLayout.setVisibility(View.VISIBLE);
            }

            if (playerCareer.getShots() == null) {
                t20LastPlayedLayout.setVisibility(View.GONE);
            } else {
                isT20InfoPresent = true;
                CareerMatch careerMatch = playerCareer.getShots();
                t20LastPlayedVs.setText("vs " + careerMatch.getOpponent());
                t20LastPlayedDate.setText(careerMatch.getDate());
                t20LastPlayedStadium.setText(careerMatch.getStadium());
                t20LastPlayedLayout.setVisibility(View.VISIBLE);
            }

            if (isT20InfoPresent) {
                t20Header.setVisibility(View.VISIBLE);
            } else {
                t20Header.setVisibility(View.GONE);
            }

            // getAssists feeds the ipl debut row and getFouls the ipl last-played row.
            if (playerCareer.getAssists() == null) {
                iplDebutLayout.setVisibility(View.GONE);
            } else {
                isIplInfoPresent = true;
                CareerMatch careerMatch = playerCareer.getAssists();
                iplDebutVs.setText("vs " + careerMatch.getOpponent());
                iplDebutDate.setText(careerMatch.getDate());
                iplDebutStadium.setText(careerMatch.getStadium());
                iplDebutLayout.setVisibility(View.VISIBLE);
            }

            if (playerCareer.getFouls() == null) {
                iplLastPlayedLayout.setVisibility(View.GONE);
            } else {
                isIplInfoPresent = true;
                CareerMatch careerMatch = playerCareer.getFouls();
                iplLastPlayedVs.setText("vs " + careerMatch.getOpponent());
                iplLastPlayedDate.setText(careerMatch.getDate());
                iplLastPlayedStadium.setText(careerMatch.getStadium());
                iplLastPlayedLayout.setVisibility(View.VISIBLE);
            }

            if (isIplInfoPresent) {
                iplHeader.setVisibility(View.VISIBLE);
            } else {
                iplHeader.setVisibility(View.GONE);
            }

            // getCards feeds the cl debut row and getTackles the cl last-played row. With both
            // null, the whole cl section, header included, is gone.
            if (playerCareer.getCards() == null) {
                clDebutLayout.setVisibility(View.GONE);
            } else {
                isClInfoPresent = true;
                CareerMatch careerMatch = playerCareer.getCards();
                clDebutVs.setText("vs " + careerMatch.getOpponent());
                clDebutDate.setText(careerMatch.getDate());
                clDebutStadium.setText(careerMatch.getStadium());
                clDebutLayout.setVisibility(View.VISIBLE);
            }

            if (playerCareer.getTackles() == null) {
                clLastPlayedLayout.setVisibility(View.GONE);
            } else {
                isClInfoPresent = true;
                CareerMatch careerMatch = playerCareer.getTackles();
                clLastPlayedVs.setText("vs " + careerMatch.getOpponent());
                clLastPlayedDate.setText(careerMatch.getDate());
                clLastPlayedStadium.setText(careerMatch.getStadium());
                clLastPlayedLayout.setVisibility(View.VISIBLE);
            }

            if (isClInfoPresent) {
                clHeader.setVisibility(View.VISIBLE);
            } else {
                clHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up each view and styles it with the precomputed units. Headers get bold type and
     * padding of unitSmall horizontally and unitMedium vertically, as do the row layouts. Row
     * texts get regular type, and date and stadium also get a unitMicro top gap. On a 1080 x 1920
     * screen, rows are padded 60 px at the sides and 22 px at top and bottom.
     */
    private void bindViews(View view) {

        descriptionScroll = view.findViewById(R.id.scroll_description);
        descriptionLayout =  view.findViewById(R.id.layout_description);
        // Bottom padding of 2 * unitMedium, for example 44 on a 1080-wide screen, leaves space
        // below the last section.
        descriptionLayout.setPadding(0, 0, 0, unitMedium + unitMedium);
        loadingProgress = view.findViewById(R.id.progress_loading);
        // Sizes are written into the inflated layout params before the view is returned from
        // onCreateView. With a 1920 height the bar is 660 tall and 300 wide, with 360 of bottom
        // padding.
        loadingProgress.getLayoutParams().height = unitLarge + unitLarge + unitSmall;
        loadingProgress.getLayoutParams().width = unitLarge;
        loadingProgress.setPadding(0, 0, 0, unitLarge + unitSmall);
        alertView = view.findViewById(R.id.txt_alert);
        // The alert shares the progress bar's bottom padding of unitLarge + unitSmall, so both sit
        // at the same height.
        alertView.setPadding(unitSmall, 0, unitSmall, unitLarge + unitSmall);
        alertView.setTypeface(regularTypeface);
        // The alert starts hidden, and only showAlert makes it visible.
        alertView.setVisibility(View.GONE);

        // Each header is left VISIBLE or GONE by bindCareerData.
        testHeader = view.findViewById(R.id.txt_header_test);
        testHeader.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);
        testHeader.setTypeface(boldTypeface);

        testDebutLayout = view.findViewById(R.id.layout_test_debut);
        testDebutLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        testDebutHeader = view.findViewById(R.id.txt_header_test_debut);
        testDebutHeader.setTypeface(boldTypeface);

        testDebutVs = view.findViewById(R.id.txt_test_vs);
        testDebutVs.setTypeface(regularTypeface);

        testDebutDate = view.findViewById(R.id.txt_test_date);
        testDebutDate.setTypeface(regularTypeface);
        testDebutDate.setPadding(0, unitMicro, 0, 0);

        testDebutStadium = view.findViewById(R.id.txt_test_stadium);
        testDebutStadium.setTypeface(regularTypeface);
        testDebutStadium.setPadding(0, unitMicro, 0, 0);

        testLastPlayedLayout = view.findViewById(R.id.layout_test_last_played);
        testLastPlayedLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        testLastPlayedHeader = view.findViewById(R.id.txt_header_test_last_played);
        testLastPlayedHeader.setTypeface(boldTypeface);

        testLastPlayedVs = view.findViewById(R.id.txt_test_last_played_vs);
        testLastPlayedVs.setTypeface(regularTypeface);

        testLastPlayedDate = view.findViewById(R.id.txt_test_last_played_date);
        testLastPlayedDate.setTypeface(regularTypeface);
        testLastPlayedDate.setPadding(0, unitMicro, 0, 0);

        testLastPlayedStadium = view.findViewById(R.id.txt_test_last_played_stadium);
        testLastPlayedStadium.setTypeface(regularTypeface);
        testLastPlayedStadium.setPadding(0, unitMicro, 0, 0);

        odiHeader = view.findViewById(R.id.txt_header_odi);
        odiHeader.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);
        odiHeader.setTypeface(boldTypeface);

        odiDebutLayout = view.findViewById(R.id.layout_odi_debut);
        odiDebutLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        odiDebutHeader = view.findViewById(R.id.txt_header_odi_debut);
        odiDebutHeader.setTypeface(boldTypeface);

        odiDebutVs = view.findViewById(R.id.txt_odi_vs);
        odiDebutVs.setTypeface(regularTypeface);

        odiDebutDate = view.findViewById(R.id.txt_odi_date);
        odiDebutDate.setTypeface(regularTypeface);
        odiDebutDate.setPadding(0, unitMicro, 0, 0);

        odiDebutStadium = view.findViewById(R.id.txt_odi_stadium);
        odiDebutStadium.setTypeface(regularTypeface);
        odiDebutStadium.setPadding(0, unitMicro, 0, 0);

        odiLastPlayedLayout = view.findViewById(R.id.layout_odi_last_played);
        odiLastPlayedLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        odiLastPlayedHeader = view.findViewById(R.id.txt_header_odi_last_played);
        odiLastPlayedHeader.setTypeface(boldTypeface);

        odiLastPlayedVs = view.findViewById(R.id.txt_odi_last_played_vs);
        odiLastPlayedVs.setTypeface(regularTypeface);

        odiLastPlayedDate = view.findViewById(R.id.txt_odi_last_played_date);
        odiLastPlayedDate.setTypeface(regularTypeface);
        odiLastPlayedDate.setPadding(0, unitMicro, 0, 0);

        odiLastPlayedStadium = view.findViewById(R.id.txt_odi_last_played_stadium);
        odiLastPlayedStadium.setTypeface(regularTypeface);
        odiLastPlayedStadium.setPadding(0, unitMicro, 0, 0);

        t20Header = view.findViewById(R.id.txt_header_t20);
        t20Header.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);
        t20Header.setTypeface(boldTypeface);

        t20DebutLayout = view.findViewById(R.id.layout_t20_debut);
        t20DebutLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        t20DebutHeader = view.findViewById(R.id.txt_header_t20_debut);
        t20DebutHeader.setTypeface(boldTypeface);

        t20DebutVs = view.findViewById(R.id.txt_t20_vs);
        t20DebutVs.setTypeface(regularTypeface);

        t20DebutDate = view.findViewById(R.id.txt_t20_date);
        t20DebutDate.setTypeface(regularTypeface);
        t20DebutDate.setPadding(0, unitMicro, 0, 0);

        t20DebutStadium = view.findViewById(R.id.txt_t20_stadium);
        t20DebutStadium.setTypeface(regularTypeface);
        t20DebutStadium.setPadding(0, unitMicro, 0, 0);

        t20LastPlayedLayout = view.findViewById(R.id.layout_t20_last_played);
        t20LastPlayedLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        t20LastPlayedHeader = view.findViewById(R.id.txt_header_t20_last_played);
        t20LastPlayedHeader.setTypeface(boldTypeface);

        t20LastPlayedVs = view.findViewById(R.id.txt_t20_last_played_vs);
        t20LastPlayedVs.setTypeface(regularTypeface);

        t20LastPlayedDate = view.findViewById(R.id.txt_t20_last_played_date);
        t20LastPlayedDate.setTypeface(regularTypeface);
        t20LastPlayedDate.setPadding(0, unitMicro, 0, 0);

        t20LastPlayedStadium = view.findViewById(R.id.txt_t20_last_played_stadium);
        t20LastPlayedStadium.setTypeface(regularTypeface);
        t20LastPlayedStadium.setPadding(0, unitMicro, 0, 0);

        iplHeader = view.findViewById(R.id.txt_header_ipl);
        iplHeader.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);
        iplHeader.setTypeface(boldTypeface);

        iplDebutLayout = view.findViewById(R.id.layout_ipl_debut);
        iplDebutLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        iplDebutHeader = view.findViewById(R.id.txt_header_ipl_debut);
        iplDebutHeader.setTypeface(boldTypeface);

        iplDebutVs = view.findViewById(R.id.txt_ipl_vs);
        iplDebutVs.setTypeface(regularTypeface);

        iplDebutDate = view.findViewById(R.id.txt_ipl_date);
        iplDebutDate.setTypeface(regularTypeface);
        iplDebutDate.setPadding(0, unitMicro, 0, 0);

        iplDebutStadium = view.findViewById(R.id.txt_ipl_stadium);
        iplDebutStadium.setTypeface(regularTypeface);
        iplDebutStadium.setPadding(0, unitMicro, 0, 0);

        iplLastPlayedLayout = view.findViewById(R.id.layout_ipl_last_played);
        iplLastPlayedLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        iplLastPlayedHeader = view.findViewById(R.id.txt_header_ipl_last_played);
        iplLastPlayedHeader.setTypeface(boldTypeface);

        iplLastPlayedVs = view.findViewById(R.id.txt_ipl_last_played_vs);
        iplLastPlayedVs.setTypeface(regularTypeface);

        iplLastPlayedDate = view.findViewById(R.id.txt_ipl_last_played_date);
        iplLastPlayedDate.setTypeface(regularTypeface);
        iplLastPlayedDate.setPadding(0, unitMicro, 0, 0);

        iplLastPlayedStadium = view.findViewById(R.id.txt_ipl_last_played_stadium);
        iplLastPlayedStadium.setTypeface(regularTypeface);
        iplLastPlayedStadium.setPadding(0, unitMicro, 0, 0);

        clHeader = view.findViewById(R.id.txt_header_cl);
        clHeader.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);
        clHeader.setTypeface(boldTypeface);

        clDebutLayout = view.findViewById(R.id.layout_cl_debut);
        clDebutLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        clDebutHeader = view.findViewById(R.id.txt_header_cl_debut);
        clDebutHeader.setTypeface(boldTypeface);

        clDebutVs = view.findViewById(R.id.txt_cl_vs);
        clDebutVs.setTypeface(regularTypeface);

        clDebutDate = view.findViewById(R.id.txt_cl_date);
        clDebutDate.setTypeface(regularTypeface);
        clDebutDate.setPadding(0, unitMicro, 0, 0);

        clDebutStadium = view.findViewById(R.id.txt_cl_stadium);
        clDebutStadium.setTypeface(regularTypeface);
        clDebutStadium.setPadding(0, unitMicro, 0, 0);

        clLastPlayedLayout = view.findViewById(R.id.layout_cl_last_played);
        clLastPlayedLayout.setPadding(unitSmall, unitMedium, unitSmall, unitMedium);

        clLastPlayedHeader = view.findViewById(R.id.txt_header_cl_last_played);
        clLastPlayedHeader.setTypeface(boldTypeface);

        clLastPlayedVs = view.findViewById(R.id.txt_cl_last_played_vs);
        clLastPlayedVs.setTypeface(regularTypeface);

        clLastPlayedDate = view.findViewById(R.id.txt_cl_last_played_date);
        clLastPlayedDate.setTypeface(regularTypeface);
        clLastPlayedDate.setPadding(0, unitMicro, 0, 0);

        clLastPlayedStadium = view.findViewById(R.id.txt_cl_last_played_stadium);
        clLastPlayedStadium.setTypeface(regularTypeface);
        clLastPlayedStadium.setPadding(0, unitMicro, 0, 0);
    }

    /**
     * Shows the alert text in place of both the progress bar and the content. Any exception thrown
     * while switching views is printed and swallowed, so the caller carries on.
     */
    private void showAlert(String alertText) {

        try {
            loadingProgress.setVisibility(View.GONE);
            alertView.setText(alertText);
            alertView.setVisibility(View.VISIBLE);
            descriptionScroll.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onCreateView while the fragment is attached, so getActivity() returns the host.
     * It fills resources and both typefaces before bindViews applies them.
     */
    private void initResources() {
        activity = getActivity();
        resources = activity.getResources();
        // The bold header typeface comes from UiUtils.getMediumBoldTypeface, and bindViews applies
        // it to every header view.
        boldTypeface = UiUtils.getMediumBoldTypeface(activity);
        regularTypeface = UiUtils.getRegularTypeface(activity);
    }
}
