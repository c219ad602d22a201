/*
 * Feeds a sectioned scorecard list to SectionAdapter: section rows are InningsHolder views from
 * row_inning, and child rows are ScorecardRowHolder views from row_scorecard. The overridden hooks
 * only route the generic holder types to the typed create and bind methods by casting. Both bind
 * paths treat their data as a LeagueSection. The inflater and typefaces are created once and
 * shared by every holder.
 */
package com.fennolor.livescore.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.livescore.R;
import com.fennolor.livescore.model.LeagueSection;
import com.fennolor.livescore.util.UiUtils;
import com.fennolor.livescore.widget.BaseHolder;
import com.fennolor.livescore.widget.ChildHolder;
import com.fennolor.livescore.widget.Listable;
import com.fennolor.livescore.widget.SectionAdapter;

import java.util.List;

public class ScorecardAdapter extends SectionAdapter {

	private Activity activity;
	private Resources resources;
	private int screenWidth, screenHeight;
	private Typeface titleTypeface, bodyTypeface;
	private LayoutInflater inflater;

	/**
	 * The list goes to the superclass; this class keeps no reference to it.
	 */
	public ScorecardAdapter(List<? extends Listable> objects, Activity activity,
			Resources resources, int screenWidth, int screenHeight) {
		super(objects);
		
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.resources = resources;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		titleTypeface = UiUtils.getMediumBoldTypeface(activity);
		bodyTypeface = UiUtils.getRegularTypeface(activity);
	}

	public ScorecardRowHolder createScorecardHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.row_scorecard, parent, false);
		return new ScorecardRowHolder(view, activity,
				resources, screenWidth, screenHeight, titleTypeface);
	}

	public void bindChildHolder(ScorecardRowHolder holder,
			int childAdapterPosition, Listable data) {
		// The cast throws ClassCastException if a child item is not a LeagueSection.
		final LeagueSection section = (LeagueSection) data;
		holder.bind(section);
	}

	public InningsHolder createInningHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.row_inning, parent, false);
		return new InningsHolder(view, activity, resources, screenWidth,
				screenHeight, bodyTypeface, titleTypeface);
	}

	@Override
	public BaseHolder createSectionHolder(ViewGroup parent) {
		return createInningHolder(parent);
	}

	public void bindInningHolder(InningsHolder holder,
			int sectionAdapterPosition, Object object) {
		final LeagueSection section = (LeagueSection) object;
		holder.bindInnings(section);
	}

	@Override
	public ChildHolder createChildHolder(ViewGroup parent) {
		return createScorecardHolder(parent);
	}

	/**
	 * The cast holds because createSectionHolder in this class only returns InningsHolder
	 * instances.
	 */
	@Override
	public void bindSectionHolder(BaseHolder holder,
			int sectionAdapterPosition, Object object) {
		bindInningHolder((InningsHolder) holder, sectionAdapterPosition, object);
	}

	/**
	 * This pairs with createChildHolder, which only produces ScorecardRowHolder, so the cast
	 * matches.
	 */
	@Override
	public void bindChildRow(ChildHolder holder, int childAdapterPosition,
			Listable data) {
		bindChildHolder((ScorecardRowHolder) holder, childAdapterPosition, data);
	}

}
