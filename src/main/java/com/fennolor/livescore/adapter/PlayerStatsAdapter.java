/*
 * Shows a table of statistics in a RecyclerView, one row per PlayerRow, with four value cells per
 * row read from the test, ODI, T20 and IPL getters. Column widths and paddings are computed from
 * the screen width in the constructor and applied once to each holder's views when it is created.
 * Binding then only sets texts and shows or hides the header strip, and an empty value is shown as
 * a dash.
 */
package com.fennolor.livescore.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.model.PlayerRow;

import java.util.ArrayList;

/**
 * Shows one table row per statistic, with a header strip visible only on the first row.
 */
public class PlayerStatsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Replaced by the caller's list in the constructor; the adapter keeps that same list and reads
	 * it on every bind.
	 */
	private ArrayList<PlayerRow> rows = new ArrayList<PlayerRow>();
	private Activity activity;
	private Resources resources;
	/**
	 * Pixel sizes that computeSizes fills from width and screenWidth.
	 */
	private int width, screenWidth, columnWidth, cellWidth, headerWidth, wideWidth, 
					teamPadding, headerPadding, cellPadding;
	private Typeface titleTypeface, bodyTypeface;
	private boolean showHeader;
	
	public PlayerStatsAdapter(ArrayList<PlayerRow> rows, Activity activity, Resources resources, int width, int screenWidth, 
			Typeface titleTypeface, Typeface bodyTypeface, boolean showHeader) {
		this.rows = rows;
		this.activity = activity;
		this.resources = resources;
		this.width = width;
		this.screenWidth = screenWidth;
		this.titleTypeface = titleTypeface;
		this.bodyTypeface = bodyTypeface;
		this.showHeader = showHeader;
		
		computeSizes();
	}
	
	/**
	 * Each size is a percentage truncated to int. With screenWidth 1080, cellPadding is 33
	 * (33.75), cellWidth 168 (168.75) and wideWidth 337 (337.5). Only headerWidth is based on
	 * width instead of screenWidth.
	 */
	private void computeSizes() {
		teamPadding = (int) (screenWidth * 1.563 / 100);
		headerPadding = (int) (screenWidth * 2.188 / 100);
		cellPadding = (int) (screenWidth * 3.125 / 100);
		columnWidth = (int) (screenWidth * 14.053 / 100);
		cellWidth = (int) (screenWidth * 15.625 / 100);
		wideWidth = (int) (screenWidth * 31.250 / 100);
		
		headerWidth = (int) (width * 2.083/100);
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(activity).inflate(R.layout.row_player_stats, parent, false);

        return new PlayerStatsViewHolder(v);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof RecyclerView.ViewHolder){
			
			final PlayerRow row = rows.get(position);
			PlayerStatsViewHolder vh = (PlayerStatsViewHolder) viewHolder;
			// Only the first row shows the column headers
			if(position == 0) {
				vh.headerTeamLayout.setVisibility(View.VISIBLE);
			} else {
				// Hiding the strip explicitly is needed because a holder first bound at position 0
				// may be recycled for a later row.
				vh.headerTeamLayout.setVisibility(View.GONE);
			}
			vh.title.setText(row.getTitle());
			// An empty string becomes "-". Each getter must return a non-null value, since equals
			// is called on its result.
			vh.test.setText(row.getTestValue().equals("")?"-":row.getTestValue());
			vh.odi.setText(row.getOdiValue().equals("")?"-":row.getOdiValue());
			vh.t20.setText(row.getT20Value().equals("")?"-":row.getT20Value());
			vh.ipl.setText(row.getIplValue().equals("")?"-":row.getIplValue());
		}
	}
	
	/**
	 * Sizes and typefaces are set once per holder here, so the fields filled by computeSizes must
	 * already hold values when onCreateViewHolder runs; the constructor guarantees that order.
	 */
	private class PlayerStatsViewHolder extends RecyclerView.ViewHolder {
		LinearLayout layoutMain, headerTeamLayout, teamLayout;
		TextView headerTitle, headerTest, headerOdi, headerT20, headerIpl, 
				title, test, odi, t20, ipl;
		
		PlayerStatsViewHolder(View view) {
			super(view);
			
			layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);
			
			headerTeamLayout = (LinearLayout) view.findViewById(R.id.layout_header_team);
			// The header strip and the data strip use the same cellPadding and cellWidth, so
			// header cells sit directly over the value cells. The four cells together take 62.5%
			// of the screen width (4 × 15.625%).
			headerTeamLayout.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
			headerTitle = (TextView) view.findViewById(R.id.txt_header_title);
			headerTitle.setTypeface(titleTypeface);
			headerTest = (TextView) view.findViewById(R.id.txt_header_test);
			headerTest.getLayoutParams().width = cellWidth;
			headerTest.setTypeface(titleTypeface);
			headerOdi = (TextView) view.findViewById(R.id.txt_header_odi);
			headerOdi.getLayoutParams().width = cellWidth;
			headerOdi.setTypeface(titleTypeface);
			headerT20 = (TextView) view.findViewById(R.id.txt_header_t20);
			headerT20.getLayoutParams().width = cellWidth;
			headerT20.setTypeface(titleTypeface);
			headerIpl = (TextView) view.findViewById(R.id.txt_header_ipl);
			headerIpl.getLayoutParams().width = cellWidth;
			headerIpl.setTypeface(titleTypeface);
			
			teamLayout = (LinearLayout) view.findViewById(R.id.layout_team);
			teamLayout.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
			// Row titles use the title typeface, while the four values use the body typeface.
			title = (TextView) view.findViewById(R.id.txt_title);
			title.setTypeface(titleTypeface);
			test = (TextView) view.findViewById(R.id.txt_test);
			test.getLayoutParams().width = cellWidth;
			test.setTypeface(bodyTypeface);
			odi = (TextView) view.findViewById(R.id.txt_odi);
			odi.getLayoutParams().width = cellWidth;
			odi.setTypeface(bodyTypeface);
			t20 = (TextView) view.findViewById(R.id.txt_t20);
			t20.getLayoutParams().width = cellWidth;
			t20.setTypeface(bodyTypeface);
			ipl = (TextView) view.findViewById(R.id.txt_ipl);
			ipl.getLayoutParams().width = cellWidth;
			ipl.setTypeface(bodyTypeface);
		};
	}
}
