/*
 * Builds a RecyclerView list of matches in which every position that is a multiple of 7 is a
 * separator row: position 0 is an empty row and each later one holds a native banner ad, while the
 * rows between show one match each. getItemCount sizes the list and grows adSlots, getItemViewType
 * picks the row kind from the position alone, and onBindViewHolder maps a position back to either
 * an ad slot (position / 7) or a match index. Ad requests finish asynchronously, store their ad in
 * adSlots and then ask for their row to be rebound. When the first match is a favorite, the second
 * row becomes a horizontal slider fed by a SliderAdapter shared across rebinds. Every size comes
 * from calculateDimensions, which the constructor runs before any view holder is built.
 */
package com.fennolor.livescore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.MatchDetailActivity;
import com.fennolor.livescore.model.MatchData;
import com.fennolor.livescore.model.NativeAdHolder;
import com.fennolor.livescore.overflowindicator.OverflowPagerIndicator;
import com.fennolor.livescore.overflowindicator.PagerIndicatorBinder;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.fennolor.livescore.widget.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Screen size in pixels; every spacing and size field below is a percentage of one of these
     * two values.
     */
    private int screenHeight;
    private int screenWidth;

    private int tinyVerticalSpacing;
    private int smallVerticalSpacing;
    private int mediumVerticalSpacing;
    private int largeVerticalSpacing;
    private int smallHorizontalSpacing;
    private int mediumHorizontalSpacing;
    private int largeHorizontalSpacing;
    private int imageHeight;
    private int imageWidth;
    private int buttonWidth;
    private int adIconSize;
    private int subHeaderWidth;

    private Typeface teamTypeface;
    private Typeface resultTypeface;
    private Typeface headerTypeface;

    /**
     * Held by reference, so changes the caller makes to this list show up at the next
     * getItemCount.
     */
    private ArrayList<MatchData> matches = new ArrayList<>();
    /**
     * The same list object is handed to SliderAdapter, which is why setSliderMatches refills it in
     * place rather than replacing it.
     */
    private ArrayList<MatchData> sliderMatches = new ArrayList<>();
    private SliderAdapter sliderAdapter;
    private Activity activity;
    private Resources resources;
    private SecureStrings serverConfig;

    /**
     * One holder per separator row, indexed by position / 7. Index 0 belongs to the empty top row,
     * which is never bound as an ad, so only indexes 1 and up ever receive ads.
     */
    List<NativeAdHolder> adSlots = new ArrayList<>();

    public MatchesAdapter(ArrayList<MatchData> matches, Activity activity, Resources resources, int screenHeight, int screenWidth, Typeface teamTypeface, Typeface resultTypeface) {
        this.matches = matches;
        this.activity = activity;
        this.resources = resources;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.teamTypeface = teamTypeface;
        this.resultTypeface = resultTypeface;
        headerTypeface = UiUtils.getMediumBoldTypeface(this.activity);
        this.serverConfig = new SecureStrings();
        // Built once here, so the slider row shows the same adapter and data each time it is
        // rebound.
        sliderAdapter = new SliderAdapter(sliderMatches, this.activity, screenHeight, screenWidth, teamTypeface, resultTypeface, headerTypeface);
        // Must come after the screen sizes are stored, and before any view holder is created,
        // since the holder constructors read the computed fields.
        calculateDimensions();
    }

    @Override
    public int getItemCount() {
        // One separator row per six matches plus one. For example, 12 matches give 12 / 6 + 1 = 3
        // separators at positions 0, 7 and 14, so there are 15 rows; 5 matches give 1 separator
        // and 6 rows; an empty list gives a single row at position 0.
        int count = (matches.size() / 6) + 1;
        // adSlots only ever grows, so loaded ads survive a shrinking list. The rows follow the
        // current list: matches.size() plus the slots it needs now.
        if (count > adSlots.size()) {
            for (int index = adSlots.size(); index < count; index++)
                adSlots.add(new NativeAdHolder());
        }
        return (matches.size() + count);
    }

    @Override
    public int getItemViewType(int position) {
        // Multiples of 7 are the separator rows: 3 is the empty top row and 2 is an ad row.
        if (position % 7 == 0)
            return position == 0 ? 3 : 2;
        // matches.get(0) is reached only for a position that is not a multiple of 7, which
        // requires at least one match, because an empty list yields only the row at position 0.
        if (position == 1 && matches.get(0).isFavorite())
            return 0;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_no_ad_unit, parent, false);
            return new NoAdViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_native_ad_unit, parent, false);
            return new BannerAdViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_series_slider, parent, false);
            return new SliderViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_series_match, parent, false);
            return new MatchViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 3) {
            // The leading row has nothing to bind.
        } else if (holder.getItemViewType() == 2) {
            final BannerAdViewHolder adHolder = (BannerAdViewHolder) holder;
            // Hiding and clearing first means a recycled ad row shows nothing from its previous
            // binding until a loaded ad is bound into it.
            adHolder.nativeAdLayout.setVisibility(View.GONE);
            adHolder.nativeAdLayout.removeAllViews();
            // For example, position 7 maps to slot 1 and position 14 to slot 2.
            final int slot = position / 7;
            // A slot that already holds a loaded ad is rebound without a new request, and one whose
            // request is still pending waits for it. Otherwise a fresh request is started.
            if(adSlots.size() > slot && adSlots.get(slot).isLoaded())
                bindNativeAd(adHolder, adSlots.get(slot).getNativeAd());
            else if (adSlots.get(slot).getNativeAd() == null) {
                final NativeBannerAd bannerAd = new NativeBannerAd(activity, resources.getString(R.string.FB_NATIVE_BANNER_PLACEMENT_ID));
                NativeAdListener listener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Callbacks from any ad other than the one requested for this slot are
                        // ignored.
                        if(bannerAd != ad)
                            return;
                        // The ad is stored in its slot and the slot's row is rebound from it, as
                        // the holder captured here may have been recycled to another row by now.
                        adSlots.get(slot).setNativeAd(bannerAd);
                        adSlots.get(slot).setLoaded(true);
                        notifyItemChanged(slot * 7);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The next bind of this row asks again.
                        adSlots.get(slot).setNativeAd(null);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                bannerAd.setAdListener(listener);
                // Stored before loadAd so that binds happening while the request is pending find a
                // non-null ad and do not start a second request.
                adSlots.get(slot).setNativeAd(bannerAd);
                bannerAd.loadAd();
            }
        } else {
            // Turns a list position into a match index by dropping the separators at or before it.
            // Position 1 gives 0, position 8 gives 8 - 1 - 1 = 6, and position 13 gives 11.
            position = position - (position / 7) - 1;
            // The slider row draws its content from sliderAdapter, so nothing is set on it for
            // this position.
            if (holder.getItemViewType() == 0) {
                final MatchData match = matches.get(position);
                SliderViewHolder sliderHolder = (SliderViewHolder) holder;
            }
            else {
                final MatchData match = matches.get(position);
                final MatchViewHolder matchHolder = (MatchViewHolder) holder;
                // The header shows only on the first regular match row, which is index 0 normally
                // and index 1 when index 0 is the favorite shown in the slider.
                matchHolder.headerText.setVisibility(View.GONE);
                if ((!matches.get(0).isFavorite() && position == 0) || (matches.get(0).isFavorite() && position == 1))
                    matchHolder.headerText.setVisibility(View.VISIBLE);
                // The first match gets the larger top padding, the last match the larger bottom
                // padding, and every other match tiny padding on both.
                if (position == 0) {
                    matchHolder.mainLayout.setPadding(smallHorizontalSpacing, smallVerticalSpacing, smallHorizontalSpacing, tinyVerticalSpacing);
                } else if (position == matches.size() - 1) {
                    matchHolder.mainLayout.setPadding(smallHorizontalSpacing, tinyVerticalSpacing, smallHorizontalSpacing, smallVerticalSpacing);
                } else {
                    matchHolder.mainLayout.setPadding(smallHorizontalSpacing, tinyVerticalSpacing, smallHorizontalSpacing, tinyVerticalSpacing);
                }
                // Names are cleared first so that a recycled row does not keep the previous
                // match's names when parsing below fails.
                String cityname = "";
                matchHolder.team1Name.setText("");
                matchHolder.team2Name.setText("");
                try {
                    // Expects the match name in the form "A vs B, City". Names are
                    // upper-cased before the split on "VS". A field without "VS" throws, leaving
                    // the second name empty, and one without a comma leaves cityname empty.
                    String[] strlist = match.getMatchName().split(",");
                    String[] teams = strlist[0].toUpperCase().split("VS");
                    matchHolder.team1Name.setText(teams[0].trim());
                    matchHolder.team2Name.setText(teams[1].trim());
                    cityname = strlist[1].trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // With a non-empty status, the date shown is taken from the text before the
                    // first comma of the date field.
                    String dbDate = match.getDate().split(",")[0];
                    String dbTime = "";
                    // An empty status means the match has no result yet. In that case the date
                    // and a time are derived from the date and start-time fields, and the
                    // time is shown in place of the result.
                    if (match.getStatus().equals("")) {
                        dbDate = match.getDate().split(" - ")[0];
                        // The part of the date before the first "-" has ", " collapsed to "," and
                        // is joined with the start time. The formatted result is split on "-" into
                        // date and time, so if it has no "-" then dateTime[1] throws, and the
                        // catch leaves the sub-header and result text as they were.
                        String[] dateTime = UiUtils.formatGmtDateTime(match.getDate().split("-")[0].replace(", ", ",") + " " + match.getStartTimeGmt()).split("-");
                        dbDate = dateTime[0];
                        dbTime = dateTime[1];
                    }
                    // The first two space-separated words of the date, taken before any comma,
                    // become the day and month. Fewer than two words throws into the catch below.
                    String[] datalist = dbDate.split(",")[0].split(" ");
                    String day = datalist[0];
                    String month = datalist[1];
                    // The city is appended after " - " only when it was parsed from the match
                    // name.
                    matchHolder.subHeaderText.setText(day + " " + month + (cityname.equals("") ? "" : (" - " + cityname)));
                    if (match.getStatus().equals(""))
                        matchHolder.resultText.setText(dbTime);
                    else
                        matchHolder.resultText.setText(match.getStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Team images are loaded from the decoded base URL plus the logo name with ".jpg".
                // Team 1's id fills image one and team 2's id fills image two.
                ImageLoader.with(activity)
                        .load(serverConfig.decrypt(SecureStrings.encryptedTeamImageUrl, activity) + match.getTeam1Id() + ".jpg")
                        .placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
                        .error(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(matchHolder.team1Image);

                // Same request as for team 1, with the theme's no-image drawable used both while
                // loading and on error.
                ImageLoader.with(activity)
                        .load(serverConfig.decrypt(SecureStrings.encryptedTeamImageUrl, activity) + match.getTeam2Id() + ".jpg")
                        .placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
                        .error(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(matchHolder.team2Image);

                // A click listener is attached only for non-favorite matches.
                if (!match.isFavorite()) {
                    matchHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent startAct = new Intent(activity, MatchDetailActivity.class);
                            // The header is built from the names as displayed, so it reflects
                            // whatever the parse above left in the two name views.
                            startAct.putExtra("MATCH_HEADER", matchHolder.team1Name.getText().toString().trim() + " vs " + matchHolder.team2Name.getText().toString().trim());
                            startAct.putExtra("match_id", match.getMatchId());
                            activity.startActivity(startAct);
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    });
                }
            }
        }
    }

    /**
     * Refills the list shared with SliderAdapter in place; no notify call is made here.
     */
    public void setSliderMatches(ArrayList<MatchData> matches) {
        sliderMatches.clear();
        this.sliderMatches.addAll(matches);
    }

    public SliderAdapter getSliderAdapter() {
        return sliderAdapter;
    }

    /**
     * Inflates a fresh ad layout into the holder, sizes and styles it from the computed
     * dimensions, fills it from the ad, and registers it for interaction. It does nothing for a
     * null ad, which leaves the row hidden.
     */
    private void bindNativeAd(BannerAdViewHolder holder, final NativeBannerAd ad) {
        if (null == ad)
            return;
        // The ad may still be registered on a view from an earlier binding, so it is unregistered
        // before being registered on the new layout below.
        ad.unregisterView();
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_banner_ad_news, holder.nativeAdLayout, false);
        holder.nativeAdLayout.removeAllViews();
        holder.nativeAdLayout.addView(adView);
        holder.topLayout.setPadding(smallHorizontalSpacing, tinyVerticalSpacing, smallHorizontalSpacing, tinyVerticalSpacing);
        LinearLayout mainLayout = (LinearLayout) adView.findViewById(R.id.layout_main);
        // Vertical padding is the medium spacing minus the tiny one. For a 1920-pixel-high screen
        // this is 39 - 12 = 27 pixels.
        mainLayout.setPadding(smallHorizontalSpacing, mediumVerticalSpacing - tinyVerticalSpacing, smallHorizontalSpacing, mediumVerticalSpacing - tinyVerticalSpacing);
        AdIconView icon = (AdIconView) adView.findViewById(R.id.native_icon_view);
        icon.getLayoutParams().width = adIconSize;
        icon.getLayoutParams().height = adIconSize;
        LinearLayout dataLayout = (LinearLayout) adView.findViewById(R.id.layout_data);
        dataLayout.setPadding(mediumHorizontalSpacing, 0, mediumHorizontalSpacing, 0);
        TextView title = (TextView) adView.findViewById(R.id.native_ad_title);
        title.setTypeface(headerTypeface);
        title.setPadding(0, 0, 0, tinyVerticalSpacing);
        TextView socialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        socialContext.setTypeface(resultTypeface);
        Button adInfoButton = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        // For a 1080-pixel-wide screen, the button is 151 + 33 = 184 pixels wide and 151 - 16 =
        // 135 pixels high.
        adInfoButton.getLayoutParams().width = buttonWidth + mediumHorizontalSpacing;
        adInfoButton.getLayoutParams().height = buttonWidth - smallHorizontalSpacing;
        adInfoButton.setPadding(smallHorizontalSpacing / 2, smallHorizontalSpacing, smallHorizontalSpacing / 2, smallHorizontalSpacing);
        adInfoButton.setTypeface(headerTypeface);
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        // The ad-choices view is rebuilt on every bind, and the container is emptied first so only
        // one copy is shown.
        AdOptionsView adOptionsView = new AdOptionsView(activity, ad, holder.nativeAdLayout);
        adOptionsView.setIconColor(UiUtils.resolveThemeColor(R.attr.text_data, activity));
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        sponsoredLabel.setTypeface(resultTypeface);
        adInfoButton.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        adInfoButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        title.setText(ad.getAdvertiserName());
        socialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(title);
        clickableViews.add(adInfoButton);
        // Only the title and button respond to clicks, and the icon view is handed over to show
        // the ad's icon.
        ad.registerViewForInteraction(adView, icon, clickableViews);
        holder.nativeAdLayout.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.bg_native, activity));
        // The row becomes visible only after everything above is bound, reversing the GONE set in
        // onBindViewHolder.
        holder.nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the screen-relative sizes, padding and typefaces once when the holder is created;
     * onBindViewHolder only sets content, header visibility and outer padding.
     */
    private class MatchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout, dataLayout, teamInfoLayout;
        TextView headerText, team1Name, team2Name, vsText, resultText, subHeaderText;
        ImageView team1Image, team2Image;

        MatchViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.layout_main_lin);
            headerText = (TextView) itemView.findViewById(R.id.txt_header);
            headerText.setPadding(mediumHorizontalSpacing, mediumVerticalSpacing, mediumHorizontalSpacing, mediumVerticalSpacing);
            headerText.setTypeface(headerTypeface);
            dataLayout = (LinearLayout) itemView.findViewById(R.id.layout_data);
            teamInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_team_info);
            teamInfoLayout.setPadding(largeHorizontalSpacing, largeVerticalSpacing, largeHorizontalSpacing, mediumHorizontalSpacing);
            team1Image = (ImageView) itemView.findViewById(R.id.img_team1);
            team1Image.getLayoutParams().width = imageWidth;
            team1Image.getLayoutParams().height = imageHeight;
            team1Name = (TextView) itemView.findViewById(R.id.txt_team1);
            team1Name.setPadding(mediumHorizontalSpacing, mediumVerticalSpacing, mediumHorizontalSpacing, mediumVerticalSpacing);
            team1Name.setTypeface(teamTypeface);
            vsText = (TextView) itemView.findViewById(R.id.txt_vs);
            vsText.getLayoutParams().width = imageWidth;
            // The "vs" label is square, using the image width for both sides.
            vsText.getLayoutParams().height = imageWidth;
            vsText.setTypeface(teamTypeface);
            team2Name = (TextView) itemView.findViewById(R.id.txt_team2);
            team2Name.setPadding(mediumHorizontalSpacing, mediumVerticalSpacing, mediumHorizontalSpacing, mediumVerticalSpacing);
            team2Name.setTypeface(teamTypeface);
            team2Image = (ImageView) itemView.findViewById(R.id.img_team2);
            team2Image.getLayoutParams().width = imageWidth;
            team2Image.getLayoutParams().height = imageHeight;
            resultText = (TextView) itemView.findViewById(R.id.txt_match_res);
            resultText.setPadding(mediumHorizontalSpacing, 0, mediumHorizontalSpacing, smallVerticalSpacing);
            resultText.setTypeface(resultTypeface);
            subHeaderText = (TextView) itemView.findViewById(R.id.txt_sub_header);
            subHeaderText.getLayoutParams().width = subHeaderWidth;
            subHeaderText.setPadding(smallHorizontalSpacing, tinyVerticalSpacing, smallHorizontalSpacing, tinyVerticalSpacing);
            subHeaderText.setTypeface(headerTypeface);
        }
    }

    /**
     * Each slider holder uses the shared sliderAdapter, with a scale effect that shrinks
     * off-center items to 90% around a horizontally centered pivot.
     */
    private class SliderViewHolder extends RecyclerView.ViewHolder {
        DiscreteScrollView matchSlider;
        OverflowPagerIndicator pagerIndicator;

        SliderViewHolder(View itemView) {
            super(itemView);
            matchSlider = (DiscreteScrollView) itemView.findViewById(R.id.current_matches_list);
            matchSlider.setOrientation(DSVOrientation.HORIZONTAL);
            matchSlider.setAdapter(sliderAdapter);
            matchSlider.setItemTransitionTimeMillis(150);
            matchSlider.setItemTransformer(new ScaleTransformer.Builder()
                    .setPivotX(Pivot.X.CENTER)
                    .setMinScale(0.9f)
                    .build());
            pagerIndicator = (OverflowPagerIndicator) itemView.findViewById(R.id.view_pager_indicator);
            pagerIndicator.setPadding(mediumHorizontalSpacing, smallVerticalSpacing, mediumHorizontalSpacing, smallVerticalSpacing);
            // Both a binder and the indicator itself are attached to the same slider.
            new PagerIndicatorBinder(pagerIndicator).attachToRecyclerView(matchSlider);
            pagerIndicator.attachToRecyclerView(matchSlider);
        }
    }

    /**
     * Holds the container that bindNativeAd fills with an ad layout.
     */
    private class BannerAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout topLayout;
        NativeAdLayout nativeAdLayout;

        BannerAdViewHolder(View itemView) {
            super(itemView);
            topLayout = (LinearLayout) itemView.findViewById(R.id.layout_top);
            nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.nativeAdLayout);
        }
    }

    /**
     * Backs the empty top row, which has no content to bind.
     */
    private class NoAdViewHolder extends RecyclerView.ViewHolder {

        NoAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Converts fixed percentages of the screen size into whole pixels, truncating. For example, a
     * 1080-pixel-wide screen gives smallHorizontalSpacing 16, mediumHorizontalSpacing 33,
     * imageWidth 135, imageHeight 101 and buttonWidth 151; a 1920-pixel-high screen gives
     * tinyVerticalSpacing 12.
     */
    private void calculateDimensions() {
        tinyVerticalSpacing = (int) (0.625 * screenHeight / 100);
        smallVerticalSpacing = (int) (1.042 * screenHeight / 100);
        mediumVerticalSpacing = (int) (2.083 * screenHeight / 100);
        largeVerticalSpacing = (int) (3.125 * screenHeight / 100);
        smallHorizontalSpacing = (int) (1.563 * screenWidth / 100);
        mediumHorizontalSpacing = (int) (3.125 * screenWidth / 100);
        largeHorizontalSpacing = (int) (4.688 * screenWidth / 100);
        imageHeight = (int) (9.375 * screenWidth / 100);
        imageWidth = (int) (12.5 * screenWidth / 100);
        buttonWidth = (int) (14.053 * screenWidth / 100);
        adIconSize = (int) (18.75 * screenWidth / 100);
        subHeaderWidth = (int) (62.5 * screenWidth / 100);
    }

}
