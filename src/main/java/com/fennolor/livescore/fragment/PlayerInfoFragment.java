/*
 * Shows one player's details on a scrolling page: name, nationality, a photo loaded through
 * ImageLoader, an about section, a ranking grid of three rows by three formats, a teams list and
 * an HTML profile. onCreateView reads the container size and the SeasonInfo from the argument
 * Bundle, then calls initResources, computeSizes, bindViews and showLoading in that order. The
 * order matters because each step reads fields the one before it sets: first the activity and
 * typefaces, then the pixel sizes, then the bound views. showLoading hands off straight to
 * populateViews. That method either shows the no-data alert or fills every view, hiding each row
 * whose source string is empty.
 */
package com.fennolor.livescore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.PlayerDetailActivity;
import com.fennolor.livescore.model.SeasonInfo;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.fennolor.livescore.widget.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PlayerInfoFragment extends Fragment {

    private ScrollView scrollView;
    private LinearLayout descriptionLayout;
    private TextView playerNameText;
    private TextView nationalityText;
    private TextView alertText;
    private ProgressBar progressBar;
    private LinearLayout playerLayout;
    private ImageView profileImage;
    private TextView aboutHeader;
    private LinearLayout bornLayout;
    private TextView bornHeader;
    private TextView bornText;
    private LinearLayout birthPlaceLayout;
    private TextView birthPlaceHeader;
    private TextView birthPlaceText;
    private LinearLayout roleLayout;
    private TextView roleHeader;
    private TextView roleText;
    private LinearLayout battingStyleLayout;
    private TextView battingStyleHeader;
    private TextView battingStyleText;
    private LinearLayout bowlingStyleLayout;
    private TextView bowlingStyleHeader;
    private TextView bowlingStyleText;
    private LinearLayout iccRankingLayout;
    private TextView iccRankingText;
    private TextView testText;
    private TextView odiText;
    private TextView t20Text;
    private TextView batText;
    private TextView batTestCurrent;
    private TextView batTestBest;
    private TextView batOdiCurrent;
    private TextView batOdiBest;
    private TextView batT20iCurrent;
    private TextView batT20iBest;
    private TextView bowlHeader;
    private TextView bowlTestCurrent;
    private TextView bowlTestBest;
    private TextView bowlOdiCurrent;
    private TextView bowlOdiBest;
    private TextView bowlT20iCurrent;
    private TextView bowlT20iBest;
    private TextView allRoundHeader;
    private TextView allRoundTestCurrent;
    private TextView allRoundTestBest;
    private TextView allRoundOdiCurrent;
    private TextView allRoundOdiBest;
    private TextView allRoundT20iCurrent;
    private TextView allRoundT20iBest;
    private TextView teamsLabel;
    private TextView teamsValue;
    private TextView profileLabel;
    private TextView profileValue;

    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private Resources resources;
    private Activity attachedActivity;

    /**
     * The container dimensions every size in computeSizes is scaled from. The derived values go to
     * setPadding and LayoutParams, which take pixels.
     */
    private int containerWidth;
    private int containerHeight;
    private int horizontalPadding;
    private int smallPadding;
    private int mediumPadding;
    private int largePadding;
    private int progressSize;
    private int profileImageSize;
    private int tinyPadding;
    private PlayerDetailActivity playerActivity;
    /**
     * Source of every displayed value. When it is null, populateViews shows the no-data alert
     * instead of the page.
     */
    private SeasonInfo playerInfo;
    /**
     * Created anew in initResources. Its decrypt call yields the prefix that the photo URL is
     * built on.
     */
    private SecureStrings urlBuilder;
    private int statColumnPadding;

    public PlayerInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Values are held in fields and in arguments. A fragment the system recreates through the
     * empty constructor reads playerInfo and the container sizes back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public PlayerInfoFragment(int containerHeight, int containerWidth, PlayerDetailActivity playerActivity, SeasonInfo info) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        this.playerActivity = playerActivity;
        this.playerInfo = info;
        // The keys "width", "height" and "player" must match the reads in onCreateView.
        // putSerializable only accepts SeasonInfo because it is Serializable.
        Bundle args = new Bundle();
        args.putInt("width", containerWidth);
        args.putInt("height", containerHeight);
        args.putSerializable("player", info);
        setArguments(args);
    }

    /**
     * Only forwards to the constructor, which sets the argument Bundle.
     */
    public static Fragment newInstance(int containerHeight, int containerWidth, PlayerDetailActivity playerActivity, SeasonInfo info) {
        PlayerInfoFragment fragment = new PlayerInfoFragment(containerHeight, containerWidth, playerActivity, info);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreate(savedInstanceState);
        // The argument Bundle is the only source read here, so a constructed instance just
        // overwrites its fields with the same values. The cast below throws ClassCastException if
        // the fragment is hosted by any activity other than PlayerDetailActivity.
        containerWidth = getArguments().getInt("width");
        containerHeight = getArguments().getInt("height");
        playerActivity = (PlayerDetailActivity) getActivity();
        playerInfo = (SeasonInfo) getArguments().getSerializable("player");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_player_info, container, false);
        // initResources must come first: computeSizes needs nothing from it, but bindViews needs
        // both the typefaces and the sizes, and showLoading needs the bound views.
        initResources();
        computeSizes();
        bindViews(rootView);
        showLoading();
        return rootView;
    }

    // Sizes are percentages of the container dimensions
    private void computeSizes() {
        // For a container 960 wide and 1440 high, the casts truncate toward zero: tiny 3, small
        // 10, medium 19, large 30, stat column 22, horizontal 45, progress 225, profile image 360.
        tinyPadding = (int) (0.416 * containerWidth / 100);
        smallPadding = (int) (1.042 * containerWidth / 100);
        mediumPadding = (int) (2.083 * containerWidth / 100);
        largePadding = (int) (3.125 * containerWidth / 100);
        statColumnPadding = (int) (1.563 * containerHeight / 100);
        horizontalPadding = (int) (3.125 * containerHeight / 100);
        progressSize = (int) (15.625 * containerHeight / 100);
        // The product 25 * containerHeight is computed in int and then divided, so 1440 gives
        // 36000 / 100 = 360 with no fraction to truncate.
        profileImageSize = (int) ((25 * containerHeight) / 100);
    }

    /**
     * Both branches of populateViews hide the spinner again within this same call. This visibility
     * setup therefore only fixes a known starting state.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        alertText.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        populateViews();
    }

    private void populateViews() {
        // Without data, only the alert is shown. The spinner and the scroll view are hidden by
        // showAlert.
        if (playerInfo == null) {
            showAlert(resources.getString(R.string.alert_no_data));
        } else {
            progressBar.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            playerNameText.setText(playerInfo.getName());
            nationalityText.setText(playerInfo.getNationality());

            // The URL is the decrypted prefix followed by the player id and ".jpg". The same
            // themed no_image drawable serves as both placeholder and error image.
            // Integer.MIN_VALUE in override is Glide's marker for loading at the source size, and
            // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
            ImageLoader.with(attachedActivity).load(urlBuilder.decrypt(urlBuilder.encryptedPlayerImageUrl, attachedActivity) + playerInfo.getPlayerId() + ".jpg")
                    .placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, attachedActivity))
                    .error(UiUtils.resolveThemeDrawable(R.attr.no_image, attachedActivity))
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profileImage);

            // Becomes true once any of the five about rows below is shown. It decides whether the
            // "about" header appears.
            boolean aboutSectionAdd = false;

            // Each of the five rows works the same way on its own: an empty string hides the row,
            // any other value fills and shows it. For example, born "" and role "Batter" hide the
            // born row, show the role row and set the flag.
            if(playerInfo.getBorn().equals(""))
                bornLayout.setVisibility(View.GONE);
            else
            {
                aboutSectionAdd = true;
                bornText.setText(playerInfo.getBorn());
                bornLayout.setVisibility(View.VISIBLE);
            }

            if(playerInfo.getBirthPlace().equals(""))
                birthPlaceLayout.setVisibility(View.GONE);
            else
            {
                aboutSectionAdd = true;
                birthPlaceText.setText(playerInfo.getBirthPlace());
                birthPlaceLayout.setVisibility(View.VISIBLE);
            }

            if(playerInfo.getRole().equals(""))
                roleLayout.setVisibility(View.GONE);
            else
            {
                aboutSectionAdd = true;
                roleText.setText(playerInfo.getRole());
                roleLayout.setVisibility(View.VISIBLE);
            }

            if(playerInfo.getBattingStyle().equals(""))
                battingStyleLayout.setVisibility(View.GONE);
            else
            {
                aboutSectionAdd = true;
                battingStyleText.setText(playerInfo.getBattingStyle());
                battingStyleLayout.setVisibility(View.VISIBLE);
            }

            if(playerInfo.getBowlingStyle().equals(""))
                bowlingStyleLayout.setVisibility(View.GONE);
            else
            {
                aboutSectionAdd = true;
                bowlingStyleText.setText(playerInfo.getBowlingStyle());
                bowlingStyleLayout.setVisibility(View.VISIBLE);
            }

            // The header is shown only when at least one of the five rows above is visible, so an
            // empty section leaves no orphan title.
            if(aboutSectionAdd)
                aboutHeader.setVisibility(View.VISIBLE);
            else
                aboutHeader.setVisibility(View.GONE);


            // Rankings are shown when any ODI best value is present
            if(!playerInfo.getSponsor().equals("") || !playerInfo.getHeight().equals("") || !playerInfo.getRating().equals("")) {

                // Each of the nine current/best pairs shows "-" for an empty value and prefixes
                // the best cell with "Best: ". For example, kit "" with sponsor "12" gives "-" and
                // "Best: 12". Other cells may still read "-" once the block is entered, because
                // the condition checks only three values.
                batTestCurrent.setText(playerInfo.getNickname().equals("") ? "-" : playerInfo.getNickname());
                batTestBest.setText("Best: " + (playerInfo.getColour().equals("") ? "-" : playerInfo.getColour()));

                batOdiCurrent.setText(playerInfo.getKit().equals("") ? "-" : playerInfo.getKit());
                batOdiBest.setText("Best: " + (playerInfo.getSponsor().equals("") ? "-" : playerInfo.getSponsor()));

                batT20iCurrent.setText(playerInfo.getCaptain().equals("") ? "-" : playerInfo.getCaptain());
                batT20iBest.setText("Best: " + (playerInfo.getManager().equals("") ? "-" : playerInfo.getManager()));

                bowlTestCurrent.setText(playerInfo.getBowlTestCurrent().equals("") ? "-" : playerInfo.getBowlTestCurrent());
                bowlTestBest.setText("Best: " + (playerInfo.getAge().equals("") ? "-" : playerInfo.getAge()));

                bowlOdiCurrent.setText(playerInfo.getPosition().equals("") ? "-" : playerInfo.getPosition());
                bowlOdiBest.setText("Best: " + (playerInfo.getHeight().equals("") ? "-" : playerInfo.getHeight()));

                bowlT20iCurrent.setText(playerInfo.getWeight().equals("") ? "-" : playerInfo.getWeight());
                bowlT20iBest.setText("Best: " + (playerInfo.getBirthDate().equals("") ? "-" : playerInfo.getBirthDate()));

                allRoundTestCurrent.setText(playerInfo.getAllRoundTestCurrent().equals("") ? "-" : playerInfo.getAllRoundTestCurrent());
                allRoundTestBest.setText("Best: " + (playerInfo.getContract().equals("") ? "-" : playerInfo.getContract()));

                allRoundOdiCurrent.setText(playerInfo.getSquadNumber().equals("") ? "-" : playerInfo.getSquadNumber());
                allRoundOdiBest.setText("Best: " + (playerInfo.getRating().equals("") ? "-" : playerInfo.getRating()));

                allRoundT20iCurrent.setText(playerInfo.getLeagueLogo().equals("") ? "-" : playerInfo.getLeagueLogo());
                allRoundT20iBest.setText("Best: " + (playerInfo.getLeagueName().equals("") ? "-" : playerInfo.getLeagueName()));

                // The grid and its title are toggled together so that neither shows without the
                // other.
                iccRankingLayout.setVisibility(View.VISIBLE);
                iccRankingText.setVisibility(View.VISIBLE);
            }
            else {
                iccRankingLayout.setVisibility(View.GONE);
                iccRankingText.setVisibility(View.GONE);
            }


            // The teams are joined with ", " and no trailing separator. For example, ["A", "B",
            // "C"] gives "A, B, C". An empty list hides both the label and the value.
            if(playerInfo.getTeams().size() > 0) {
                String teamStr = playerInfo.getTeams().get(0);
                for(int i=1;i<playerInfo.getTeams().size();i++)
                    teamStr += ", " + playerInfo.getTeams().get(i);
                teamsValue.setText(teamStr);

                teamsLabel.setVisibility(View.VISIBLE);
                teamsValue.setVisibility(View.VISIBLE);
            }
            else
            {
                teamsLabel.setVisibility(View.GONE);
                teamsValue.setVisibility(View.GONE);
            }

            // An empty profile hides the label and the value. Otherwise the profile is rendered as
            // HTML, not shown as raw text.
            if(playerInfo.getProfile().equals(""))
            {
                profileLabel.setVisibility(View.GONE);
                profileValue.setVisibility(View.GONE);
            }
            else
            {
                // From API 24, FROM_HTML_MODE_COMPACT separates block elements with single line
                // breaks. Older devices use the one-argument form, which that level requires.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    profileValue.setText(Html.fromHtml(playerInfo.getProfile(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    profileValue.setText(Html.fromHtml(playerInfo.getProfile()));
                }

                profileLabel.setVisibility(View.VISIBLE);
                profileValue.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Only looks up and styles views; no player data is set here. It relies on sizes from
     * computeSizes and typefaces from initResources. Every id must exist in fragment_player_info,
     * or findViewById returns null and the next call on that view throws.
     */
    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll_description);
        descriptionLayout = view.findViewById(R.id.layout_description);
        // The bottom padding is twice mediumPadding, leaving a gap after the last section.
        descriptionLayout.setPadding(0, 0, 0, mediumPadding + mediumPadding);

        progressBar = view.findViewById(R.id.progress_loading);
        // With progressSize 225 and horizontalPadding 45, the bar is 495 high and 225 wide with
        // 270 of bottom padding. That leaves a 225 by 225 square for the spinner in the upper part
        // of the box.
        progressBar.getLayoutParams().height = progressSize + progressSize + horizontalPadding;
        progressBar.getLayoutParams().width = progressSize;
        progressBar.setPadding(0, 0, 0, progressSize + horizontalPadding);
        alertText = view.findViewById(R.id.txt_alert);
        // The alert uses the same bottom offset as the spinner, so the message sits at the same
        // height the spinner occupied.
        alertText.setPadding(horizontalPadding, 0, horizontalPadding, progressSize + horizontalPadding);
        alertText.setTypeface(regularTypeface);
        alertText.setVisibility(View.GONE);

        playerLayout = view.findViewById(R.id.layout_player);
        playerLayout.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        playerNameText = view.findViewById(R.id.txt_player);
        playerNameText.setTypeface(boldTypeface);
        playerNameText.setPadding(horizontalPadding, 0, 0, tinyPadding);
        profileImage = view.findViewById(R.id.img_profile);
        // The photo is a square profileImageSize wide and high, scaled from the container height.
        profileImage.getLayoutParams().width = profileImageSize;
        profileImage.getLayoutParams().height = profileImageSize;
        nationalityText = view.findViewById(R.id.txt_nationality);
        nationalityText.setTypeface(regularTypeface);
        nationalityText.setPadding(horizontalPadding, 0, 0, 0);


        // Each about row gets horizontalPadding on its sides and mediumPadding above and below.
        // The row heading is bold and the value regular.
        aboutHeader = view.findViewById(R.id.txt_header_about);
        aboutHeader.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        aboutHeader.setTypeface(boldTypeface);
        bornLayout = view.findViewById(R.id.layout_born);
        bornLayout.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        bornHeader = view.findViewById(R.id.txt_header_born);
        bornHeader.setTypeface(boldTypeface);
        bornText = view.findViewById(R.id.txt_born);
        bornText.setTypeface(regularTypeface);
        birthPlaceLayout = view.findViewById(R.id.layout_birth_place);
        birthPlaceLayout.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        birthPlaceHeader = view.findViewById(R.id.txt_header_birth_place);
        birthPlaceHeader.setTypeface(boldTypeface);
        birthPlaceText = view.findViewById(R.id.txt_birth_place);
        birthPlaceText.setTypeface(regularTypeface);
        roleLayout = view.findViewById(R.id.layout_role);
        roleLayout.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        roleHeader = view.findViewById(R.id.txt_header_role);
        roleHeader.setTypeface(boldTypeface);
        roleText = view.findViewById(R.id.txt_role);
        roleText.setTypeface(regularTypeface);
        battingStyleLayout = view.findViewById(R.id.layout_batting_style);
        battingStyleLayout.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        battingStyleHeader = view.findViewById(R.id.txt_header_batting_style);
        battingStyleHeader.setTypeface(boldTypeface);
        battingStyleText = view.findViewById(R.id.txt_batting_style);
        battingStyleText.setTypeface(regularTypeface);

        bowlingStyleLayout = view.findViewById(R.id.layout_bowling_style);
        bowlingStyleLayout.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        bowlingStyleHeader = view.findViewById(R.id.txt_header_bowling_style);
        bowlingStyleHeader.setTypeface(boldTypeface);
        bowlingStyleText = view.findViewById(R.id.txt_bowling_style);
        bowlingStyleText.setTypeface(regularTypeface);

        // The ranking column headings take statColumnPadding on their sides so the grid columns
        // line up with the cells beneath.
        iccRankingText = view.findViewById(R.id.txt_icc_ranking);
        iccRankingText.setTypeface(boldTypeface);
        iccRankingText.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        iccRankingLayout = view.findViewById(R.id.layout_icc_ranking);
        testText = view.findViewById(R.id.txt_test);
        testText.setPadding(statColumnPadding, mediumPadding, statColumnPadding, mediumPadding);
        testText.setTypeface(boldTypeface);
        odiText = view.findViewById(R.id.txt_odi);
        odiText.setPadding(statColumnPadding, mediumPadding, statColumnPadding, mediumPadding);
        odiText.setTypeface(boldTypeface);
        t20Text = view.findViewById(R.id.txt_t20);
        t20Text.setPadding(statColumnPadding, mediumPadding, statColumnPadding, mediumPadding);
        t20Text.setTypeface(boldTypeface);
        batText = view.findViewById(R.id.txt_bat);
        batText.setPadding(statColumnPadding, mediumPadding, statColumnPadding, mediumPadding);
        batText.setTypeface(boldTypeface);
        // Each current cell is bold with bottom padding smallPadding + tinyPadding (10 + 3 = 13 in
        // the sizing example). Each best cell is regular with no top padding, so it sits just
        // under its current value.
        batTestCurrent  = view.findViewById(R.id.txt_bat_test_current);
        batTestCurrent.setPadding(statColumnPadding, smallPadding, statColumnPadding, smallPadding + tinyPadding);
        batTestCurrent.setTypeface(boldTypeface);
        batTestBest = view.findViewById(R.id.txt_bat_test_best);
        batTestBest.setPadding(statColumnPadding, 0, statColumnPadding, smallPadding);
        batTestBest.setTypeface(regularTypeface);
        batOdiCurrent  = view.findViewById(R.id.txt_bat_odi_current);
        batOdiCurrent.setPadding(statColumnPadding, smallPadding, statColumnPadding, smallPadding + tinyPadding);
        batOdiCurrent.setTypeface(boldTypeface);
        batOdiBest = view.findViewById(R.id.txt_bat_odi_best);
        batOdiBest.setPadding(statColumnPadding, 0, statColumnPadding, smallPadding);
        batOdiBest.setTypeface(regularTypeface);
        batT20iCurrent  = view.findViewById(R.id.txt_bat_t20i_current);
        batT20iCurrent.setPadding(statColumnPadding, smallPadding, statColumnPadding, smallPadding + tinyPadding);
        batT20iCurrent.setTypeface(boldTypeface);
        batT20iBest = view.findViewById(R.id.txt_bat_t20it_best);
        batT20iBest.setPadding(statColumnPadding, 0, statColumnPadding, smallPadding);
        batT20iBest.setTypeface(regularTypeface);

        bowlHeader = view.findViewById(R.id.txt_bowl);
        bowlHeader.setPadding(statColumnPadding, mediumPadding, statColumnPadding, mediumPadding);
        bowlHeader.setTypeface(boldTypeface);
        bowlTestCurrent  = view.findViewById(R.id.txt_bowl_test_current);
        bowlTestCurrent.setPadding(statColumnPadding, smallPadding, statColumnPadding, smallPadding + tinyPadding);
        bowlTestCurrent.setTypeface(boldTypeface);
        bowlTestBest = view.findViewById(R.id.txt_bowl_test_best);
        bowlTestBest.setPadding(statColumnPadding, 0, statColumnPadding, smallPadding);
        bowlTestBest.setTypeface(regularTypeface);
        bowlOdiCurrent  = view.findViewById(R.id.txt_bowl_odi_current);
        bowlOdiCurrent.setPadding(statColumnPadding, smallPadding, statColumnPadding, smallPadding + tinyPadding);
        bowlOdiCurrent.setTypeface(boldTypeface);
        bowlOdiBest = view.findViewById(R.id.txt_bowl_odi_best);
        bowlOdiBest.setPadding(statColumnPadding, 0, statColumnPadding, smallPadding);
        bowlOdiBest.setTypeface(regularTypeface);
        bowlT20iCurrent  = view.findViewById(R.id.txt_bowl_t20i_current);
        bowlT20iCurrent.setPadding(statColumnPadding, smallPadding, statColumnPadding, smallPadding + tinyPadding);
        bowlT20iCurrent.setTypeface(boldTypeface);
        bowlT20iBest = view.findViewById(R.id.txt_bowl_t20it_best);
        bowlT20iBest.setPadding(statColumnPadding, 0, statColumnPadding, smallPadding);
        bowlT20iBest.setTypeface(regularTypeface);

        allRoundHeader = view.findViewById(R.id.txt_all_round);
        allRoundHeader.setPadding(statColumnPadding, mediumPadding, statColumnPadding, mediumPadding);
        allRoundHeader.setTypeface(boldTypeface);
        allRoundTestCurrent  = view.findViewById(R.id.txt_all_round_test_current);
        allRoundTestCurrent.setPadding(statColumnPadding, smallPadding, statColumnPadding, smallPadding + tinyPadding);
        allRoundTestCurrent.setTypeface(boldTypeface);
        allRoundTestBest = view.findViewById(R.id.txt_all_round_test_best);
        allRoundTestBest.setPadding(statColumnPadding, 0, statColumnPadding, smallPadding);
        allRoundTestBest.setTypeface(regularTypeface);
        allRoundOdiCurrent  = view.findViewById(R.id.txt_all_round_odi_current);
        allRoundOdiCurrent.setPadding(statColumnPadding, smallPadding, statColumnPadding, smallPadding + tinyPadding);
        allRoundOdiCurrent.setTypeface(boldTypeface);
        allRoundOdiBest = view.findViewById(R.id.txt_all_round_odi_best);
        allRoundOdiBest.setPadding(statColumnPadding, 0, statColumnPadding, smallPadding);
        allRoundOdiBest.setTypeface(regularTypeface);
        allRoundT20iCurrent = view.findViewById(R.id.txt_all_round_t20i_current);
        allRoundT20iCurrent.setPadding(statColumnPadding, smallPadding, statColumnPadding, smallPadding + tinyPadding);
        allRoundT20iCurrent.setTypeface(boldTypeface);
        allRoundT20iBest = view.findViewById(R.id.txt_all_round_t20it_best);
        allRoundT20iBest.setPadding(statColumnPadding, 0, statColumnPadding, smallPadding);
        allRoundT20iBest.setTypeface(regularTypeface);

        // The teams label and value share the same padding as the about rows, so their text lines
        // up with that section.
        teamsLabel = view.findViewById(R.id.txt_teams);
        teamsLabel.setTypeface(boldTypeface);
        teamsLabel.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        teamsValue = view.findViewById(R.id.txt_teams_val);
        teamsValue.setTypeface(regularTypeface);
        teamsValue.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);

        profileLabel = view.findViewById(R.id.txt_profile);
        profileLabel.setTypeface(boldTypeface);
        profileLabel.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
        profileValue = view.findViewById(R.id.txt_profile_val);
        profileValue.setTypeface(regularTypeface);
        profileValue.setPadding(horizontalPadding, mediumPadding, horizontalPadding, mediumPadding);
    }

    /**
     * Called only after bindViews, from populateViews. It hides the spinner and the content and
     * shows the message. Any exception is printed and then swallowed.
     */
    private void showAlert(String message) {
        try {
            progressBar.setVisibility(View.GONE);
            alertText.setText(message);
            alertText.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment must be attached when this runs: the activity supplies the resources, the
     * typefaces from UiUtils and the context for image loading.
     */
    private void initResources() {
        attachedActivity = this.getActivity();
        resources = attachedActivity.getResources();
        boldTypeface = UiUtils.getBoldTypeface(attachedActivity);
        regularTypeface = UiUtils.getRegularTypeface(attachedActivity);
        urlBuilder = new SecureStrings();
    }

}
