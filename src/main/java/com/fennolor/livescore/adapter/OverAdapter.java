/*
 * Shows overs as RecyclerView rows: each row has an over label, a run total and a wrapping strip
 * of one coloured bubble per ball. The constructor turns the two widths passed in into pixel
 * sizes, and every holder and ball view reads them, so they must be ready before any row is
 * created. Each bind splits the over summary into ball tokens and rebuilds the ball strip from
 * scratch.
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
import com.fennolor.livescore.model.MatchDetail;
import com.fennolor.livescore.util.UiUtils;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class OverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Replaced by the caller's list in the constructor; the adapter keeps that same list and reads
	 * it on every bind.
	 */
	private ArrayList<MatchDetail> overs = new ArrayList<MatchDetail>();
	private Activity activity;
	private Resources resources;
	/**
	 * The width and screenWidth values are inputs; computeSizes sets the other three from them.
	 */
	private int width, screenWidth, textPaddingBottom, rowPaddingVertical, horizontalPadding;
	private Typeface overTypeface, runsTypeface;
	
	public OverAdapter(ArrayList<MatchDetail> overs, Activity activity,int width, int screenWidth, Typeface overTypeface, Typeface runsTypeface) {
		this.overs = overs;
		this.activity = activity;
		this.resources = this.activity.getResources();
		this.width = width;
		this.screenWidth = screenWidth;
		this.overTypeface = overTypeface;
		this.runsTypeface = runsTypeface;
		
		computeSizes();
	}

	/**
	 * Each size is a percentage of a width, truncated to int. For example, width 480 gives
	 * textPaddingBottom 5 and rowPaddingVertical 9 (from 9.9984), and screenWidth 1080 gives
	 * horizontalPadding 33 (from 33.75).
	 */
	private void computeSizes() {
		textPaddingBottom = (int) (width * 1.042/100);
		rowPaddingVertical = (int) (width * 2.083/100);
		horizontalPadding = (int)(screenWidth * 3.125 / 100);
	}
	
	@Override
	public int getItemCount() {
		return overs.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup itemView, int i) {
		// Inflating against the parent without attaching gives the row layout params that suit the
		// RecyclerView.
		View v = LayoutInflater.from(activity).inflate(R.layout.row_over, itemView, false);

        return new OverViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		if (viewHolder instanceof RecyclerView.ViewHolder){
			final MatchDetail over = overs.get(i);
			OverViewHolder vh = (OverViewHolder) viewHolder;
			// The id is parsed as a double and rounded up, so "12.3" shows as "Over 13" and "12"
			// as "Over 12". An id that does not parse throws NumberFormatException.
			vh.overNumber.setText("Over "+ (int) Math.ceil(Double.parseDouble(over.getId())));
			vh.runsText.setText(over.getOverRuns() + " runs");
			// Balls are read from the over summary, one token per space; double spaces yield empty
			// tokens that still get a bubble.
			String[] ballsText = over.getOverSummary().split(" ");
			// Holders are recycled, so without clearing first a reused row would keep the previous
			// over's bubbles and append the new ones after them.
			vh.ballsLayout.removeAllViews();
			for (int j = 0; j < ballsText. length; j++) {
				View rowView = createBallView(ballsText[j].trim());
				vh.ballsLayout.addView(rowView);
			}
		}
	}
	
	/**
	 * Styles its views once, when created, using the adapter's precomputed sizes; binding only
	 * changes text and the ball children.
	 */
	private class OverViewHolder extends RecyclerView.ViewHolder {
		LinearLayout layoutMain;
		TextView overNumber, runsText;
		FlowLayout ballsLayout;
		
		OverViewHolder(View view) {
			super(view);
			
			layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);
			layoutMain.setPadding(0, rowPaddingVertical, horizontalPadding, rowPaddingVertical);
			
			overNumber = (TextView) view.findViewById(R.id.txt_over_no);
			// A minimum width of seven paddings (231 px when horizontalPadding is 33) gives every
			// over label the same minimum column width.
			overNumber.setMinWidth(horizontalPadding * 7);
			overNumber.setTypeface(overTypeface);
			overNumber.setPadding(horizontalPadding, 0, horizontalPadding, textPaddingBottom);
			
			runsText = (TextView) view.findViewById(R.id.txt_runs);
			runsText.setTypeface(runsTypeface);
			
			ballsLayout = (FlowLayout) view.findViewById(R.id.layout_overs);
			ballsLayout.setChildSpacing(horizontalPadding);
			ballsLayout.setRowSpacing(horizontalPadding / 2);
		};
	}
	
	/**
	 * Holds the ball TextView only while createBallView builds it; the holder is not stored on the
	 * view.
	 */
	private class BallHolder {
		TextView ballView;
	}
	

	// Builds one ball bubble; its background depends on the ball's outcome.
	private View createBallView(String text) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_over_ball,
				null);
		BallHolder holder = new BallHolder();
		holder.ballView = (TextView) rowView.findViewById(R.id.txt_ball);
		holder.ballView.setTypeface(runsTypeface);

		// Each bubble is a square 2.5 paddings wide, using integer division: with padding 33 that
		// is 66 + 16 = 82 px.
		holder.ballView
				.getLayoutParams().width = horizontalPadding * 2
				+ horizontalPadding / 2;
		holder.ballView
				.getLayoutParams().height = horizontalPadding * 2
				+ horizontalPadding / 2;
		// The no-run background is set first as the default, so a token that matches no later
		// branch keeps it, for example "0" or a token that fails to parse.
		holder.ballView.setBackgroundResource(UiUtils.resolveThemeDrawable(
				R.attr.solid_circle_no_run, activity));

		// Checks run in order. "w" or "W" gets the wicket background, and an exact "4" or "6" gets
		// its own. Next, any token containing "wd", "nb", "b" or "l", such as "1lb" or "2nb", gets
		// the wide background. Only after all of these is the token parsed as a number.
		if (text.toLowerCase().equalsIgnoreCase("w")) {
			holder.ballView.setBackgroundResource(UiUtils.resolveThemeDrawable(
					R.attr.solid_circle_wicket, activity));
		} else if (text.equalsIgnoreCase("4")) {
			holder.ballView.setBackgroundResource(UiUtils.resolveThemeDrawable(
					R.attr.solid_circle_four, activity));
		} else if (text.equalsIgnoreCase("6")) {
			holder.ballView.setBackgroundResource(UiUtils.resolveThemeDrawable(
					R.attr.solid_circle_six, activity));
		} else if (text.toLowerCase().contains("wd")
				|| text.toLowerCase().contains("nb")
				|| text.toLowerCase().contains("b")
				|| text.toLowerCase().contains("l")) {
			holder.ballView.setBackgroundResource(UiUtils.resolveThemeDrawable(
					R.attr.solid_circle_wide, activity));
		} else {
			// A positive integer such as "1" or "3" gets the run background. A parse failure is
			// caught and logged, and the default background stays.
			try {
				if (Integer.parseInt(text) > 0) {
					holder.ballView
							.setBackgroundResource(UiUtils.resolveThemeDrawable(
									R.attr.solid_circle_run, activity));
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}

		holder.ballView.setText(text);

		return rowView;
	}
}
