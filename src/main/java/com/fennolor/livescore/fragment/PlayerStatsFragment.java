/*
 * Shows a list of player stat rows in a RecyclerView, or a no-data alert when the list is empty.
 * onCreateView reads the container size, the rows and an expanded flag from the argument Bundle,
 * then calls initResources, computeSizes, bindViews and showLoading in that order. Each step reads
 * the fields the one before it sets. populateViews passes the rows, resources, sizes, typefaces
 * and expanded flag to a new PlayerStatsAdapter, which lays out each row.
 */
package com.fennolor.livescore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.PlayerDetailActivity;
import com.fennolor.livescore.adapter.PlayerStatsAdapter;
import com.fennolor.livescore.model.PlayerRow;
import com.fennolor.livescore.util.UiUtils;

import java.util.ArrayList;

public class PlayerStatsFragment extends Fragment {

    private ProgressBar progressBar;
    private TextView alertText;
    private RecyclerView recyclerView;

    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private Resources resources;
    private Activity activity;

    private int containerWidth;
    private int containerHeight;
    private int horizontalPadding;
    private int smallPadding;
    private int progressSize;
    private boolean expanded;
    /**
     * Starts as an empty list. Both the constructor and onCreateView replace it.
     */
    private ArrayList<PlayerRow> playerStats = new ArrayList<>();
    private PlayerDetailActivity playerActivity;

    public PlayerStatsFragment() {
        // Required empty public constructor
    }

    /**
     * The data lives in fields and in arguments. A fragment recreated through the empty
     * constructor reads them back in onCreateView. Passing a null list would throw at the size
     * check.
     */
    @SuppressLint("ValidFragment")
    public PlayerStatsFragment(int containerHeight, int containerWidth, PlayerDetailActivity playerActivity, ArrayList<PlayerRow> playerStats, boolean expanded) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        this.playerActivity = playerActivity;
        this.playerStats = playerStats;
        this.expanded = expanded;
        Bundle args = new Bundle();
        args.putInt("width", containerWidth);
        args.putInt("height", containerHeight);
        // The keys "width", "height", "rows" and "expanded" must match the reads in onCreateView.
        args.putSerializable("rows", playerStats);
        args.putBoolean("expanded", expanded);
        setArguments(args);
    }

    public static Fragment newInstance(int containerHeight, int containerWidth, PlayerDetailActivity playerActivity, ArrayList<PlayerRow> playerStats, boolean expanded) {
        PlayerStatsFragment fragment = new PlayerStatsFragment(containerHeight, containerWidth, playerActivity, playerStats, expanded);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreate(savedInstanceState);
        containerWidth = getArguments().getInt("width");
        containerHeight = getArguments().getInt("height");
        playerActivity = (PlayerDetailActivity) getActivity();
        // The cast is unchecked: the Bundle returns a plain Serializable and its element type is
        // not verified.
        playerStats = (ArrayList<PlayerRow>) getArguments().getSerializable("rows");
        expanded = getArguments().getBoolean("expanded");
        View rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);
        initResources();
        computeSizes();
        bindViews(rootView);
        showLoading();
        return rootView;
    }

    // Sizes are percentages of the container dimensions
    private void computeSizes() {
        // For a container 960 wide and 1440 high: smallPadding 19, horizontalPadding 45,
        // progressSize 225.
        smallPadding = (int) (2.083 * containerWidth / 100);
        horizontalPadding = (int) (3.125 * containerHeight / 100);
        progressSize = (int) (15.625 * containerHeight / 100);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        alertText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        populateViews();
    }

    private void populateViews() {
        // An empty list shows only the alert. Otherwise a new adapter is built each time the view
        // is created, carrying the expanded flag read from the arguments.
        if (playerStats.size() == 0) {
            showAlert(resources.getString(R.string.alert_no_data));
        } else {
            progressBar.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            PlayerStatsAdapter playerStatsAdapter = new PlayerStatsAdapter(playerStats, activity, resources, containerWidth, containerHeight, boldTypeface, regularTypeface, expanded);
            recyclerView.setAdapter(playerStatsAdapter);
        }
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.progress_loading);
        // The same geometry as the info page. With progressSize 225 and horizontalPadding 45, the
        // box is 495 by 225 with 270 of bottom padding, leaving a square spinner.
        progressBar.getLayoutParams().height = progressSize + progressSize + horizontalPadding;
        progressBar.getLayoutParams().width = progressSize;
        progressBar.setPadding(0, 0, 0, progressSize + horizontalPadding);
        alertText = view.findViewById(R.id.txt_alert);
        alertText.setPadding(horizontalPadding, 0, horizontalPadding, progressSize + horizontalPadding);
        alertText.setTypeface(regularTypeface);
        alertText.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.list_data);
        // The layout manager takes the activity field, so initResources must have run before this.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Hides the spinner and the list and shows the message. Any exception is printed and then
     * swallowed.
     */
    private void showAlert(String message) {
        try {
            progressBar.setVisibility(View.GONE);
            alertText.setText(message);
            alertText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment must be attached when this runs, because the activity supplies the resources
     * and the typefaces.
     */
    private void initResources() {
        activity = this.getActivity();
        resources = activity.getResources();
        boldTypeface = UiUtils.getBoldTypeface(activity);
        regularTypeface = UiUtils.getRegularTypeface(activity);
    }

}
