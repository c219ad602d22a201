/*
 * Feeds a RecyclerView with a match's live commentary: each MatchDetail item becomes one row
 * showing a scorecard, a player-of-the-match label, an over summary or a single comment, and one
 * native banner ad can be placed among them. The constructor stores the widths and typefaces and
 * runs computeSizes once, and the holders apply those pixel gaps as padding when they are created.
 * setNativeAd and setAdPosition only store values, and getItemCount, getItemViewType and
 * onBindViewHolder read both to place the ad and to shift the item index for rows that come after
 * it. Scorecard rows inflate fresh batting and bowling sub-rows on every bind, and tapping a
 * player name opens PlayerDetailActivity.
 */
package com.fennolor.livescore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.PlayerDetailActivity;
import com.fennolor.livescore.model.BattingEntry;
import com.fennolor.livescore.model.BowlingEntry;
import com.fennolor.livescore.model.MatchDetail;
import com.fennolor.livescore.util.UiUtils;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * The list passed to the constructor replaces this empty one and is read by index without a
     * copy, so the caller's later changes show up on the next bind.
     */
    private ArrayList<MatchDetail> items = new ArrayList<>();
    /**
     * Both are pixel widths, and computeSizes turns them into fixed gaps; later changes to them
     * have no effect because the sizes are computed only in the constructor.
     */
    private int parentWidth, screenWidth;
    private Resources resources;
    private  Typeface titleTypeface, bodyTypeface;

    /**
     * Pixel sizes filled by computeSizes and then used by every holder and row builder for padding
     * and view dimensions.
     */
    private int smallSideGap, sideGap, gap, smallGap, largeGap;
    private int buttonSize, iconSize;

    /**
     * Index of the ad row in the adapter's positions; -1 means no ad slot, and getItemCount adds
     * the extra row only when this is above -1 and nativeAd is set.
     */
    private int adPosition = -1;

    /**
     * Null until setNativeAd is called, and while it is null every row is a comment row and no
     * position shift happens.
     */
    private NativeBannerAd nativeAd;


    /**
     * computeSizes has to run here, before any holder exists, because CommentViewHolder reads the
     * gap fields in its constructor to set padding.
     */
    public CommentaryAdapter(ArrayList<MatchDetail> items, Activity activity, Resources res,
                             int screenWidth, int parentWidth,
                               Typeface titleTypeface,
                              Typeface bodyTypeface) {

        this.items = items;
        this.activity = activity;
        this.resources = res;
        this.screenWidth = screenWidth;
        this.parentWidth = parentWidth;
        this.titleTypeface = titleTypeface;
        this.bodyTypeface = bodyTypeface;
        computeSizes();
    }

    /**
     * Builds one batting line for a scorecard bind. It reuses the header view ids, so the same ids
     * exist in this row and in the row_comment header, but here they get the body typeface and the
     * player's values.
     */
    private View createBattingRow(BattingEntry data){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller adds it with addView; the root's layout_
        // attributes from the XML are not applied as parent-specific params.
        View view = inflater.inflate(R.layout.row_batting_small, null);
        BattingHeaderHolder header = new BattingHeaderHolder();
        header.layout = (LinearLayout) view.findViewById(R.id.layout_header_batting);
        header.layout.setPadding(sideGap, gap, sideGap, gap);
        Typeface tf = bodyTypeface;

        header.title = (TextView)view.findViewById(R.id.txt_header_batting);
        header.title.setTypeface(tf);
        header.title.setText(data.getName());
        // The anonymous listener captures data, so each row opens the detail screen for its own
        // entry even though the rows are rebuilt on every bind.
        header.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayerDetail(data.getPlayerId(), data.getName());
            }
        });

        header.runs = (TextView)view.findViewById(R.id.txt_header_R);
        header.runs.setTypeface(tf);
        header.runs.setText( data.getRuns());

        header.balls = (TextView)view.findViewById(R.id.txt_header_B);
        header.balls.setTypeface(tf);
        header.balls.setText( data.getBalls());

        header.fours = (TextView)view.findViewById(R.id.txt_header_4S);
        header.fours.setTypeface(tf);
        header.fours.setText( data.getFours());

        header.sixes = (TextView)view.findViewById(R.id.txt_header_6S);
        header.sixes.setTypeface(tf);
        header.sixes.setText( data.getSixes());

        return view;
    }

    /**
     * Bowling counterpart of createBattingRow, with the same structure: the header ids are filled
     * with one bowler's overs, runs, maidens and wickets, and tapping the name opens
     * PlayerDetailActivity.
     */
    private View createBowlingRow(BowlingEntry data){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_bowling_small, null);
        BowlingHeaderHolder header = new BowlingHeaderHolder();
        header.layout = (LinearLayout) view.findViewById(R.id.layout_header_bowling);
        header.layout.setPadding(sideGap, gap, sideGap, gap);
        Typeface tf = bodyTypeface;

        header.title = (TextView)view.findViewById(R.id.txt_header_bowling);
        header.title.setTypeface(tf);
        header.title.setText(data.getName());
        header.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayerDetail(data.getPlayerId(), data.getName());
            }
        });

        header.overs = (TextView)view.findViewById(R.id.txt_header_O);
        header.overs.setTypeface(tf);
        header.overs.setText(data.getOvers());

        header.runsConceded = (TextView)view.findViewById(R.id.txt_header_RB);
        header.runsConceded.setTypeface(tf);
        header.runsConceded.setText( data.getRuns());

        header.maidens = (TextView)view.findViewById(R.id.txt_header_M);
        header.maidens.setTypeface(tf);
        header.maidens.setText( data.getMaidens());

        header.wickets = (TextView)view.findViewById(R.id.txt_header_W);
        header.wickets.setTypeface(tf);
        header.wickets.setText(data.getWickets());

        return view;
    }

    /**
     * Fills the ad holder from nativeAd and does nothing when it is null. It is called only after
     * onBindViewHolder has checked isAdLoaded, and it ends by making the ad layout visible again.
     */
    private void bindAdView(AdViewHolder holder){
        if (nativeAd != null) {
            // Detaches the ad from any views it was registered with before, so a recycled or
            // rebound holder can register new views below.
            nativeAd.unregisterView();

            LayoutInflater inflater = LayoutInflater.from(activity);
            // Add the Ad view into the ad container.
            NativeAdLayout nativeAdLayout = holder.adLayout;
            LinearLayout nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_news, nativeAdLayout, false);
            // Clearing the container first keeps repeated binds of the same holder from stacking
            // several inflated ad views.
            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(nativeAdView);

            holder.topLayout.setPadding(smallSideGap, smallGap, smallSideGap, smallGap);
            LinearLayout layoutMain = (LinearLayout)nativeAdView.findViewById(R.id.layout_main);
            // The vertical padding is largeGap minus smallGap; with screenWidth 1080 that is 22 -
            // 6 = 16 px above and below.
            layoutMain.setPadding(smallSideGap, largeGap - smallGap, smallSideGap, largeGap - smallGap);
            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);
            // Icon is square at iconSize, for example 202 px when parentWidth is 1080.
            nativeAdIcon.getLayoutParams().width = iconSize;
            nativeAdIcon.getLayoutParams().height = iconSize;

            LinearLayout layoutData = (LinearLayout)nativeAdView.findViewById(R.id.layout_data);
            layoutData.setPadding(sideGap, 0, sideGap, 0);
            TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
            nativeAdTitle.setTypeface(titleTypeface);
            nativeAdTitle.setPadding(0, 0, 0, smallGap);
            TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
            nativeAdSocialContext.setTypeface(bodyTypeface);

            Button nativeAdCallToAction =  nativeAdView.findViewById(R.id.native_ad_call_to_action);
            // With parentWidth 1080 the button is 151 + 33 = 184 px wide and 151 - 16 = 135 px
            // tall, with 8 px side padding (16 / 2).
            nativeAdCallToAction.getLayoutParams().width = buttonSize + sideGap;
            nativeAdCallToAction.getLayoutParams().height = buttonSize - smallSideGap;
            nativeAdCallToAction.setPadding(smallSideGap / 2, smallSideGap, smallSideGap / 2, smallSideGap);
            nativeAdCallToAction.setTypeface(titleTypeface);

            // Add the AdOptionsView
            RelativeLayout adChoicesContainer =  nativeAdView.findViewById(R.id.ad_choices_container);
            // The options view is built for this ad and container on every bind and replaces any
            // earlier one in the choices container.
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, holder.adLayout);
            adOptionsView.setIconColor(UiUtils.resolveThemeColor(R.attr.text_data, activity));
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            TextView nativeAdSponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
            nativeAdSponsoredLabel.setTypeface(bodyTypeface);

            // Settings for CTA button
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the text layout does not
            // shift between ads with and without a call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            // Setting the text
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Only the title and the call-to-action button are registered as clickable, so taps on
            // the social context or the sponsored label do nothing.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(
                    nativeAdView,
                    nativeAdIcon,
                    clickableViews);

            holder.topLayout.setBackgroundColor(UiUtils.resolveThemeColor(R.attr.data_bg, activity));
            holder.adLayout.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.bg_native, activity));
            holder.adLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the player screen with the id and display name as the extras "player_id" and
     * "PLAYER_HEADER", then plays a slide-in-from-right transition.
     */
    private void openPlayerDetail(String id, String title){
        Intent intent = new Intent(activity, PlayerDetailActivity.class);
        intent.putExtra("player_id", id);
        intent.putExtra("PLAYER_HEADER", title);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // Vertical gaps scale with the screen width, horizontal ones with the parent width.
    private void computeSizes(){
        // With screenWidth 1080: smallGap = (int) 6.75 = 6, gap = (int) 11.25 = 11, largeGap =
        // (int) 22.50 = 22; the casts truncate toward zero.
        smallGap = (int) (screenWidth * 0.625 /100);
        gap = (int) (screenWidth * 1.042 /100);
        largeGap = (int) (screenWidth * 2.083 /100);

        // With parentWidth 1080: smallSideGap = (int) 16.88 = 16, sideGap = (int) 33.75 = 33.
        smallSideGap = (int) (parentWidth * 1.563 /100);
        sideGap = (int) (parentWidth * 3.125 /100);

        // These are also fractions of parentWidth: with 1080 that gives buttonSize 151 and
        // iconSize 202, used only by the ad row.
        buttonSize = (int) (parentWidth * 14.053 /100);
        iconSize = (int) (parentWidth * 18.75 /100);
    }

    @Override
    public int getItemCount() {
        // The ad adds one row only when both conditions hold; for example 10 items with adPosition
        // 3 give 11 rows, and the same list with no ad gives 10.
        return items.size() + ((nativeAd != null && adPosition > -1)?1:0);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the ad and 0 is every commentary row. The adPosition -1 default never
        // matches because positions start at 0.
        if (position == adPosition && nativeAd != null){
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows inflate from the parent's context, while comment rows inflate from the activity,
        // so their theme attributes can come from different contexts.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_native_ad_unit, parent, false);
            return new AdViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.row_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An ad holder that is not loaded yet is left as it is; otherwise its layout is hidden
        // first and bindAdView shows it again at the end.
        if (holder.getItemViewType() == 1){
            if (nativeAd.isAdLoaded()) {
                AdViewHolder viewHolder = (AdViewHolder)holder;
                viewHolder.adLayout.setVisibility(View.GONE);
                bindAdView(viewHolder);
            }
        } else if (holder instanceof CommentViewHolder){
            // Rows after the ad slot are shifted by one
            int itemIndex = position;
            // The extra getItemCount check confirms the ad row is really counted. With adPosition
            // 3 and 10 items, position 2 reads item 2, position 3 is the ad and position 5 reads
            // item 4.
            if (nativeAd != null && adPosition > -1 && (itemIndex > adPosition) && getItemCount() > items.size()){
                itemIndex = position - 1;
            }
            MatchDetail item = items.get(itemIndex);
            CommentViewHolder viewHolder = (CommentViewHolder)holder;
            // All four sections are hidden before exactly one is shown, because a recycled holder
            // may still show the section of its previous item; a type matching none of the four
            // branches leaves the row blank.
            viewHolder.scoreLayout.setVisibility(View.GONE);
            viewHolder.overBreakLayout.setVisibility(View.GONE);
            viewHolder.commentLayout.setVisibility(View.GONE);
            viewHolder.momLayout.setVisibility(View.GONE);

            if (item.getType() == MatchDetail.TYPE_SCORECARD) {
                viewHolder.scoreLayout.setVisibility(View.VISIBLE);
                // "#.##" keeps at most two decimals and drops trailing zeros, so "8.0" shows "CRR:
                // 8" and "6.333" shows "CRR: 6.33". A non-empty value that is not a number throws
                // NumberFormatException here.
                DecimalFormat df = new DecimalFormat("#.##");
                if (item.getRunRate().equals("")){
                    viewHolder.crrText.setVisibility(View.GONE);
                } else{
                    viewHolder.crrText.setText("CRR: " + df.format(Float.parseFloat(item.getRunRate())));
                    viewHolder.crrText.setVisibility(View.VISIBLE);
                }
                if (item.getRequiredRate().equals("")){
                    viewHolder.rrText.setVisibility(View.GONE);
                } else{
                    viewHolder.rrText.setText("REQ: " + df.format(Float.parseFloat(item.getRequiredRate())));
                    viewHolder.rrText.setVisibility(View.VISIBLE);
                }

                // Each optional line follows the same rule: an empty string hides the whole
                // labelled layout, and otherwise the text is set and the layout is shown again in
                // case a recycled holder had it hidden.
                if (item.getToss().equals("")){
                    viewHolder.tossLayout.setVisibility(View.GONE);
                } else{
                    viewHolder.tossText.setText(item.getToss());
                    viewHolder.tossLayout.setVisibility(View.VISIBLE);
                }
                if (item.getTarget().equals("")){
                    viewHolder.targetLayout.setVisibility(View.GONE);
                } else{
                    viewHolder.targetText.setText(item.getTarget());
                    viewHolder.targetLayout.setVisibility(View.VISIBLE);
                }
                if (item.getPartnership().equals("")){
                    viewHolder.partnershipLayout.setVisibility(View.GONE);
                } else{
                    viewHolder.partnershipText.setText(item.getPartnership());
                    viewHolder.partnershipLayout.setVisibility(View.VISIBLE);
                }

                if (item.getLastWicket().equals("")){
                    viewHolder.lastWicketLayout.setVisibility(View.GONE);
                } else{
                    viewHolder.lastWicketText.setText(item.getLastWicket());
                    viewHolder.lastWicketLayout.setVisibility(View.VISIBLE);
                }

                // The batting and bowling containers are emptied before new rows are added, or a
                // recycled holder would keep the previous scorecard's players; the rows are
                // inflated again on every bind.
                viewHolder.battingDataLayout.removeAllViews();
                for (int j = 0; j < item.getBattingEntries().size(); j++){
                    viewHolder.battingDataLayout.addView(createBattingRow(item.getBattingEntries().get(j)));
                }

                viewHolder.bowlingDataLayout.removeAllViews();
                for (int j = 0; j < item.getBowlingEntries().size(); j++){
                    viewHolder.bowlingDataLayout.addView(createBowlingRow(item.getBowlingEntries().get(j)));
                }

                if (item.getPreviousOvers().equals("")){
                    viewHolder.recentLayout.setVisibility(View.GONE);
                }else {
                    viewHolder.recentText.setText(item.getPreviousOvers());
                    viewHolder.recentLayout.setVisibility(View.VISIBLE);
                }
            } else if (item.getType() == MatchDetail.TYPE_MAN_OF_THE_MATCH){
                viewHolder.momLayout.setVisibility(View.VISIBLE);
                viewHolder.momText.setText(item.getLabel());
            } else if (item.getType() == MatchDetail.TYPE_OVER_BREAK) {
                viewHolder.overBreakLayout.setVisibility(View.VISIBLE);

                // The id holds the over as a decimal and is rounded up for display, so "12.3"
                // shows 13 and "12" shows 12; an id that does not parse throws
                // NumberFormatException.
                double over = Double.parseDouble(item.getId());
                String overs = "" + (int) Math.ceil(over);
                viewHolder.overNumText.setText(overs);

                // Shows the over's runs followed by its ball summary in brackets.
                viewHolder.runScoredText.setText(item.getOverRuns() + "   [ " + item.getOverSummary() + "]");

                // The over-break text views are filled from fields whose names differ from the
                // views they go into: referee goes to the run line, league and round to the
                // batsman line, season and stage to the runs line, and group and note to the
                // bowler line.
                viewHolder.runText.setText(item.getReferee());
                viewHolder.batsmanText.setText(item.getLeague() + "\n" + item.getRound());
                viewHolder.batsmanRunsText.setText(item.getSeason() + "\n" + item.getStage());

                viewHolder.bowlerText.setText(item.getGroup() + "    " + item.getNote());
            } else if (item.getType() == MatchDetail.TYPE_COMMENT) {
                viewHolder.commentLayout.setVisibility(View.VISIBLE);

                // An id of "0" marks a comment with no ball number, so the number column is hidden
                // and sideGap is moved onto the comment text to keep its left edge aligned.
                if (item.getId().equals("0")){
                    viewHolder.overNoText.setVisibility(View.GONE);
                    viewHolder.commentText.setPadding(sideGap,0,0,0);
                }
                else {
                    viewHolder.overNoText.setVisibility(View.VISIBLE);
                    viewHolder.overNoText.setText(item.getId());
                    viewHolder.commentText.setPadding(0,0,0,0);
                }

                // From API 24 the two-argument fromHtml with compact mode is used, and older
                // devices fall back to the one-argument form, so the name field is shown as
                // rendered HTML on both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    viewHolder.commentText.setText(Html.fromHtml(item.getName(), Html.FROM_HTML_MODE_COMPACT));
                else
                    viewHolder.commentText.setText(Html.fromHtml(item.getName()));


                // Visibility and padding are reset here on every bind because a recycled holder
                // may come from an EVENT_NONE row that hid the badge.
                viewHolder.eventBadge.setVisibility(View.VISIBLE);
                viewHolder.overNoText.setPadding(sideGap,0,sideGap,gap);
                // EVENT_NONE hides the badge and drops the over number's bottom gap. An event matching
                // none of the kinds keeps the previous text and background of a recycled badge.
                if (item.getEvent() == MatchDetail.EVENT_NONE){
                    viewHolder.eventBadge.setVisibility(View.GONE);
                    viewHolder.overNoText.setPadding(sideGap,0,sideGap,0);
                }
                else if (item.getEvent() == MatchDetail.EVENT_FOUR){
                    // Each recognised event sets both the badge letter and a theme-resolved circle
                    // drawable. Fifty and century share the same "other" circle and differ only by
                    // letter.
                    viewHolder.eventBadge.setText("4");
                    viewHolder.eventBadge.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.solid_circle_four, activity));
                } else if (item.getEvent() == MatchDetail.EVENT_SIX){
                    viewHolder.eventBadge.setText("6");
                    viewHolder.eventBadge.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.solid_circle_six, activity));
                } else if (item.getEvent() == MatchDetail.EVENT_FIFTY){
                    viewHolder.eventBadge.setText("F");
                    viewHolder.eventBadge.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.solid_circle_other, activity));
                } else if (item.getEvent() == MatchDetail.EVENT_CENTURY){
                    viewHolder.eventBadge.setText("C");
                    viewHolder.eventBadge.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.solid_circle_other, activity));
                } else if (item.getEvent() == MatchDetail.EVENT_WICKET){
                    viewHolder.eventBadge.setText("W");
                    viewHolder.eventBadge.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.solid_circle_wicket, activity));
                }
            }
        }
    }

    /**
     * Holder for the ad row; bindAdView fills adLayout, and topLayout is the outer wrapper that
     * gets the padding and background color.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdLayout adLayout;
        public LinearLayout topLayout;

        AdViewHolder(View view) {
            super(view);

            topLayout = (LinearLayout)view.findViewById(R.id.layout_top);
            adLayout = (NativeAdLayout)view.findViewById(R.id.nativeAdLayout);
        }
    }

    /**
     * Plain field groups used only inside createBattingRow and createBowlingRow while a row is
     * filled; they are not stored anywhere after the row is returned.
     */
    private class BattingHeaderHolder {
        LinearLayout layout;
        TextView title, runs, balls, fours, sixes;
    }

    private class BowlingHeaderHolder {
        LinearLayout layout;
        TextView title, overs, runsConceded, maidens, wickets;
    }

    /**
     * One holder covers all four commentary row kinds because row_comment holds every section, and
     * onBindViewHolder picks which section to show. Layout and typeface work that does not depend
     * on the item is done once here, which is why the gap fields must be set before the first
     * holder is created.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView overNumText, eventBadge, runScoredText, runText, batsmanText, batsmanRunsText, bowlerText;
        TextView overNoText, commentText, crrText, rrText, tossHeader, tossText, targetHeader, targetText, partnershipHeader, partnershipText;
        TextView lastWicketHeader, lastWicketText, battingTitle, battingHeaderRuns, battingHeaderBalls, battingHeaderFours, battingHeaderSixes;
        TextView bowlingHeader, bowlingHeaderOvers, bowlingHeaderRunsConceded, bowlingHeaderMaidens, bowlingHeaderWickets, recentHeader, recentText;
        TextView momHeader, momText, keyStatsHeader, runScoredTitle, scoreTitle, batsmanTitle, bowlerTitle;
        LinearLayout keyStatsLayout, tossLayout, targetLayout, partnershipLayout, lastWicketLayout, battingHeaderLayout, bowlingHeaderLayout;
        LinearLayout commentLayout, overBreakLayout, runLayout, scoreLayout, bowlingDataLayout, battingDataLayout, recentLayout, momLayout;


        CardView scoreCard;

        CommentViewHolder(View view) {
            super(view);

            scoreLayout = (LinearLayout)view.findViewById(R.id.layout_score);
            // Padding set here is permanent for the holder; the bind only changes visibility and
            // text, apart from the comment padding that depends on the id and the event.
            scoreLayout.setPadding(0,0,0,gap);

            keyStatsLayout = (LinearLayout)view.findViewById(R.id.layout_header_key_stats);
            keyStatsLayout.setPadding(sideGap,gap,sideGap,gap);
            keyStatsHeader = (TextView)view.findViewById(R.id.txt_header_key_stats);
            keyStatsHeader.setTypeface(titleTypeface);
            crrText = (TextView)view.findViewById(R.id.txt_CRR);
            crrText.setTypeface(titleTypeface);
            crrText.setPadding(sideGap,0,0,0);
            rrText = (TextView)view.findViewById(R.id.txt_RR);
            rrText.setTypeface(titleTypeface);
            rrText.setPadding(sideGap,0,0,0);

            tossLayout = (LinearLayout)view.findViewById(R.id.layout_toss);
            tossLayout.setPadding(sideGap,gap,sideGap,gap);
            tossHeader = (TextView)view.findViewById(R.id.txt_header_toss);
            tossHeader.setTypeface(bodyTypeface);
            tossHeader.setPadding(0,0,sideGap,0);
            tossText = (TextView)view.findViewById(R.id.txt_toss);
            tossText.setTypeface(bodyTypeface);
            targetLayout = (LinearLayout)view.findViewById(R.id.layout_target);
            targetLayout.setPadding(sideGap,0,sideGap,gap);
            targetHeader = (TextView)view.findViewById(R.id.txt_header_target);
            targetHeader.setTypeface(bodyTypeface);
            targetHeader.setPadding(0,0,sideGap,0);
            targetText = (TextView)view.findViewById(R.id.txt_target);
            targetText.setTypeface(bodyTypeface);
            partnershipLayout = (LinearLayout)view.findViewById(R.id.layout_partnership);
            partnershipLayout.setPadding(sideGap,0,sideGap,gap);
            partnershipHeader = (TextView)view.findViewById(R.id.txt_header_partnership);
            partnershipHeader.setTypeface(bodyTypeface);
            partnershipHeader.setPadding(0,0,sideGap,0);
            partnershipText = (TextView)view.findViewById(R.id.txt_partnership);
            partnershipText.setTypeface(bodyTypeface);
            lastWicketLayout = (LinearLayout)view.findViewById(R.id.layout_last_wckt);
            lastWicketLayout.setPadding(sideGap,0,sideGap,gap);
            lastWicketHeader = (TextView)view.findViewById(R.id.txt_header_last_wkt);
            lastWicketHeader.setTypeface(bodyTypeface);
            lastWicketHeader.setPadding(0,0,sideGap,0);
            lastWicketText = (TextView)view.findViewById(R.id.txt_last_wkt);
            lastWicketText.setTypeface(bodyTypeface);

            battingHeaderLayout = (LinearLayout)view.findViewById(R.id.layout_header_batting);
            battingHeaderLayout.setPadding(sideGap, gap, sideGap, gap);
            battingTitle = (TextView)view.findViewById(R.id.txt_header_batting);
            battingTitle.setTypeface(titleTypeface);
            battingHeaderRuns = (TextView)view.findViewById(R.id.txt_header_R);
            battingHeaderRuns.setTypeface(titleTypeface);
            battingHeaderBalls = (TextView)view.findViewById(R.id.txt_header_B);
            battingHeaderBalls.setTypeface(titleTypeface);
            battingHeaderFours = (TextView)view.findViewById(R.id.txt_header_4S);
            battingHeaderFours.setTypeface(titleTypeface);
            battingHeaderSixes = (TextView)view.findViewById(R.id.txt_header_6S);
            battingHeaderSixes.setTypeface(titleTypeface);

            battingDataLayout = (LinearLayout)view.findViewById(R.id.layout_batting_data);

            bowlingHeaderLayout = (LinearLayout)view.findViewById(R.id.layout_header_bowling);
            bowlingHeaderLayout.setPadding(sideGap, gap, sideGap, gap);
            bowlingHeader = (TextView)view.findViewById(R.id.txt_header_bowling);
            bowlingHeader.setTypeface(titleTypeface);
            bowlingHeaderOvers = (TextView)view.findViewById(R.id.txt_header_O);
            bowlingHeaderOvers.setTypeface(titleTypeface);
            bowlingHeaderRunsConceded = (TextView)view.findViewById(R.id.txt_header_RB);
            bowlingHeaderRunsConceded.setTypeface(titleTypeface);
            bowlingHeaderMaidens = (TextView)view.findViewById(R.id.txt_header_M);
            bowlingHeaderMaidens.setTypeface(titleTypeface);
            bowlingHeaderWickets = (TextView)view.findViewById(R.id.txt_header_W);
            bowlingHeaderWickets.setTypeface(titleTypeface);

            bowlingDataLayout = (LinearLayout)view.findViewById(R.id.layout_bowling_data);

            recentLayout = (LinearLayout)view.findViewById(R.id.layout_recent);
            recentHeader = (TextView)view.findViewById(R.id.txt_recent_header);
            recentHeader.setPadding(sideGap, largeGap, sideGap, gap);
            recentHeader.setTypeface(titleTypeface);
            recentText = (TextView)view.findViewById(R.id.txt_recent);
            recentText.setPadding(sideGap, gap, sideGap, largeGap);
            recentText.setTypeface(titleTypeface);

            commentLayout = (LinearLayout)view.findViewById(R.id.layout_comment);
            commentLayout.setPadding(0, gap, sideGap, gap);

            overNoText = (TextView)view.findViewById(R.id.txt_over_no);
            // A minimum width of four sideGaps, 132 px when parentWidth is 1080, keeps over
            // numbers of different lengths in one column.
            overNoText.setMinWidth(sideGap * 4);
            overNoText.setTypeface(titleTypeface);
            // This is the default padding, and the bind resets it on every comment row because
            // EVENT_NONE removes the bottom gap.
            overNoText.setPadding(sideGap,0,sideGap,gap);

            eventBadge = (TextView)view.findViewById(R.id.txt_event);
            // The badge is a square of two sideGaps plus one smallSideGap, 33 * 2 + 16 = 82 px
            // when parentWidth is 1080.
            eventBadge.getLayoutParams().width = sideGap * 2 + smallSideGap;
            eventBadge.getLayoutParams().height = sideGap * 2 + smallSideGap;
            eventBadge.setTypeface(titleTypeface);

            commentText = (TextView)view.findViewById(R.id.txt_comment);
            commentText.setTypeface(bodyTypeface);

            overBreakLayout = (LinearLayout)view.findViewById(R.id.layout_over_break);
            overBreakLayout.setPadding(smallSideGap, gap, smallSideGap, gap);

            scoreCard = (CardView) view.findViewById(R.id.card_score);
            // setContentPadding pads inside the card, within its corner and shadow area, unlike
            // setPadding on a plain view.
            scoreCard.setContentPadding(sideGap, largeGap, sideGap, largeGap);

            overNumText = (TextView)view.findViewById(R.id.txt_over_num);
            overNumText.setTypeface(titleTypeface);
            overNumText.setMinWidth(sideGap * 3);
            overNumText.setPadding(0,0,sideGap,0);

            runLayout = (LinearLayout)view.findViewById(R.id.layout_data_run);
            runLayout.setPadding(sideGap,0,0,0);

            runScoredTitle = (TextView)view.findViewById(R.id.txt_run_scored_title);
            runScoredTitle.setTypeface(bodyTypeface);
            runScoredText = (TextView)view.findViewById(R.id.txt_run_scored);
            runScoredText.setTypeface(bodyTypeface);
            runScoredText.setPadding(sideGap,0,0,0);

            scoreTitle = (TextView)view.findViewById(R.id.txt_score_title);
            scoreTitle.setTypeface(bodyTypeface);
            scoreTitle.setPadding(0,gap,0,0);
            runText = (TextView)view.findViewById(R.id.txt_run);
            runText.setTypeface(bodyTypeface);
            runText.setPadding(sideGap,gap,0,0);

            batsmanTitle = (TextView)view.findViewById(R.id.txt_batsman_title);
            batsmanTitle.setTypeface(bodyTypeface);
            batsmanTitle.setPadding(0,gap,0,0);
            batsmanText = (TextView)view.findViewById(R.id.txt_batsman);
            batsmanText.setTypeface(bodyTypeface);
            batsmanText.setPadding(sideGap,gap,0,0);
            batsmanRunsText = (TextView)view.findViewById(R.id.txt_batsman_runs);
            batsmanRunsText.setTypeface(bodyTypeface);
            batsmanRunsText.setPadding(sideGap,gap,0,0);

            bowlerTitle = (TextView)view.findViewById(R.id.txt_bowler_title);
            bowlerTitle.setTypeface(bodyTypeface);
            bowlerTitle.setPadding(0,gap,0,0);
            bowlerText = (TextView)view.findViewById(R.id.txt_bowler);
            bowlerText.setTypeface(bodyTypeface);
            bowlerText.setPadding(sideGap,gap,0,0);

            momLayout = (LinearLayout)view.findViewById(R.id.layout_mom);
            momLayout.setPadding(0,0,0, gap);
            momHeader = (TextView)view.findViewById(R.id.txt_mom_header);
            momHeader.setTypeface(bodyTypeface);
            momHeader.setPadding(sideGap,largeGap,sideGap,gap);
            momText = (TextView)view.findViewById(R.id.txt_mom);
            momText.setTypeface(titleTypeface);
            momText.setPadding(sideGap,gap,sideGap,largeGap);
        }
    }

    /**
     * Only stores the ad; getItemCount and getItemViewType read it the next time the RecyclerView
     * queries them, and nothing here notifies the adapter of the change in row count.
     */
    public void setNativeAd(NativeBannerAd nativeAd){
        this.nativeAd = nativeAd;
    }

    /**
     * Like setNativeAd, only stores the slot; a value of -1 or below removes the ad row from
     * getItemCount even when an ad is set.
     */
    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }
}
