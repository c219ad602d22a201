/*
 * Shows a list of players, as FavoriteTeam entries, with a native banner ad row placed before each
 * block of six players. getItemCount grows the shared adSlots list to one NativeAdHolder per ad
 * row, getItemViewType marks every seventh position as an ad, and onBindViewHolder maps each
 * position either to a slot index or to a player index. An ad slot starts loading on its row's
 * first bind, and once loaded, bindNativeAd draws it into the row's NativeAdLayout. All paddings
 * and image sizes come from the screen size in initSizes, which the constructor runs before any
 * view holder reads them. Tapping a player row opens PlayerDetailActivity.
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
import com.fennolor.livescore.activity.PlayerDetailActivity;
import com.fennolor.livescore.model.FavoriteTeam;
import com.fennolor.livescore.model.NativeAdHolder;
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

import java.util.ArrayList;
import java.util.List;

public class SquadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Player data in list order; a player's index equals its row position minus the ad rows above
     * it.
     */
    private ArrayList<FavoriteTeam> players = new ArrayList<>();

    private Resources resources;
    private Activity activity;
    private SecureStrings urlHelper;

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private int screenWidth;
    private int screenHeight;

    private int paddingTiny;
    private int paddingSmall;
    private int paddingLarge;
    private int margin;
    private int sidePadding;
    private int buttonWidth;
    private int buttonPadding;
    private int imageSize;

    private int iconSize;

    /**
     * Slot k belongs to the ad row at position 7 * k, and it keeps its ad across rebinds and
     * recycling so that each ad row loads at most once while a request or its result is held here.
     */
    List<NativeAdHolder> adSlots = new ArrayList<>();

    public SquadAdapter(ArrayList<FavoriteTeam> players,
                        Activity activity,
                        Resources resources,
                        int screenWidth,
                        int screenHeight,
                        Typeface regularTypeface,
                        Typeface boldTypeface) {
        this.players = players;
        this.activity = activity;
        this.resources = resources;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.regularTypeface = regularTypeface;
        this.boldTypeface = boldTypeface;
        this.urlHelper = new SecureStrings();

        // Must run before any view holder is created, because both holder constructors and
        // bindNativeAd read the size fields that it sets.
        initSizes();
    }

    /**
     * Sizes and typefaces are applied once, when the holder is created, so onBindViewHolder sets
     * only text, visibility, the image and the click listener.
     */
    private class PlayerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private LinearLayout headerLayout;
        private LinearLayout playerLayout;
        private TextView headerText;
        private TextView playerName;
        private TextView styleText;
        private ImageView profileImage;

        PlayerViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.layout_main);

            headerLayout = (LinearLayout) itemView.findViewById(R.id.layout_header_player);
            headerLayout.setPadding(sidePadding, paddingLarge, sidePadding, paddingLarge);
            headerText = (TextView) itemView.findViewById(R.id.txt_header_player);
            headerText.setTypeface(boldTypeface);

            playerLayout = (LinearLayout) itemView.findViewById(R.id.layout_player);
            playerLayout.setPadding(sidePadding, paddingLarge, sidePadding, paddingLarge);
            playerName = (TextView) itemView.findViewById(R.id.txt_player);
            playerName.setTypeface(boldTypeface);
            playerName.setPadding(sidePadding, 0, 0, paddingTiny);

            profileImage = (ImageView) itemView.findViewById(R.id.img_profile);
            // The photo is a square whose side is a quarter of the screen height, for example 480
            // px on a 1920 px high screen.
            profileImage.getLayoutParams().width = imageSize;
            profileImage.getLayoutParams().height = imageSize;

            styleText = (TextView) itemView.findViewById(R.id.txt_style);
            styleText.setTypeface(regularTypeface);
            styleText.setPadding(sidePadding, 0, 0, 0);
        }
    }

    /**
     * Holds the container that bindNativeAd fills on each bind; it has no ad views of its own
     * until then.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout topLayout;
        NativeAdLayout nativeAdLayout;

        AdViewHolder(View itemView) {
            super(itemView);
            topLayout = (LinearLayout) itemView.findViewById(R.id.layout_top);
            nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.nativeAdLayout);
        }
    }

    // One ad slot leads every block of six players, so the list needs players/6 + 1 slots.
    @Override
    public int getItemCount() {
        // For example, 12 players give 12/6 + 1 = 3 slots and 15 rows, with ads at positions 0, 7
        // and 14. Slots are only ever added, never removed, so a shorter list keeps its older
        // slots' ads, while its rows count only the slots it needs.
        int numberOfRequiredAds = (players.size()/6) + 1;
        if (numberOfRequiredAds > adSlots.size()) {
            for (int i=adSlots.size(); i<numberOfRequiredAds; i++) {
                adSlots.add(new NativeAdHolder());
            }
        }

        return players.size() + numberOfRequiredAds;
    }

    /**
     * Positions 0, 7, 14 and so on are ad rows (type 1), which matches the one slot per six
     * players counted in getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        return (position%7 == 0) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Type 1 is the ad row from getItemViewType; every other type is a player row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_native_ad_unit, parent, false);
            return new SquadAdapter.AdViewHolder(view);
        } else  {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_squad, parent, false);
            return new PlayerViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 1) {
            final SquadAdapter.AdViewHolder adViewHolder = (SquadAdapter.AdViewHolder) holder;

            // Hidden first so that a recycled holder never shows an ad from another slot;
            // bindNativeAd shows the row again only once an ad is drawn.
            adViewHolder.nativeAdLayout.setVisibility(View.GONE);

            // Turns the ad row's position back into its slot index, for example position 14 gives
            // 14 / 7 = 2.
            final int adIndex = position/7 ;

            // A loaded slot is drawn right away; a slot whose request is still pending, with an ad
            // set but not loaded, falls through both branches and stays hidden.
            if ((adSlots.size() > adIndex) && adSlots.get(adIndex).isLoaded()) {
                bindNativeAd(adViewHolder, adSlots.get(adIndex).getNativeAd());
            } else if (adSlots.get(adIndex).getNativeAd() == null) {
                // A slot with no request pending starts one; rebinds wait for it.
                final NativeBannerAd nativeAd = new NativeBannerAd(activity, resources.getString(R.string.FB_NATIVE_BANNER_PLACEMENT_ID));
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The next bind of this row asks again.
                        adSlots.get(adIndex).setNativeAd(null);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores a callback for any ad other than the one this listener was made
                        // for.
                        if (nativeAd != ad) {
                            return;
                        }
                        adSlots.get(adIndex).setNativeAd(nativeAd);
                        adSlots.get(adIndex).setLoaded(true);

                        // Rebinds the slot's row, as the holder captured at request time may have
                        // been recycled for another row by then.
                        notifyItemChanged(adIndex * 7);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }
                });
                // Stored before loadAd so that a rebind during the request sees a non-null ad and
                // does not start a second one.
                adSlots.get(adIndex).setNativeAd(nativeAd);
                nativeAd.loadAd();
            }

        } else if (holder instanceof RecyclerView.ViewHolder) {
            // Skip the ad rows placed before this position.
            int index = (position - (position/7)) - 1;

            // For example position 8 gives 8 - 8 / 7 - 1 = 6, the seventh player, and position 1
            // gives 0, the first player.
            final FavoriteTeam player = players.get(index);

            PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;

            // Both branches set visibility, since a recycled holder may still show the header from
            // its last player.
            if (player.isNotified()) {
                playerViewHolder.headerText.setText(player.getUrl());
                playerViewHolder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                playerViewHolder.headerLayout.setVisibility(View.GONE);
            }

            // Adds a space and the header_catain string after the name when isFollowing is true.
            playerViewHolder.playerName.setText(player.getName() +
                    (player.isFollowing() ? " " + resources.getString(R.string.header_catain) : ""));

            playerViewHolder.styleText.setText(player.getLogoUrl());

            // The photo address is the string decrypted by SecureStrings with the player's id and
            // ".jpg" added to the end, and the same theme drawable serves as placeholder and error
            // image.
            ImageLoader.with(activity).load(urlHelper.decrypt(SecureStrings.encryptedPlayerImageUrl, activity) + player.getId() + ".jpg")
                    .placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
                    .error(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(playerViewHolder.profileImage);

            // Set again on each bind, so the listener opens the details of the player now bound to
            // this holder and not an earlier one.
            playerViewHolder.playerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PlayerDetailActivity.class);
                    intent.putExtra("player_id", player.getId());
                    intent.putExtra("PLAYER_HEADER", player.getName());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    /**
     * Paddings are fractions of the screen width and the other sizes are fractions of the height,
     * each cut to an int; on a 1080 by 1920 screen paddingLarge is 22, sidePadding 60, buttonWidth
     * 269 and buttonPadding 30.
     */
    private void initSizes() {
        paddingTiny = (int) (screenWidth * 0.4160 / 100);
        paddingSmall = (int) (screenWidth * 0.6250 / 100);
        paddingLarge = (int) (screenWidth * 2.0830 / 100);

        buttonPadding = (int) (screenHeight * 1.5630 / 100);
        margin = (int) (screenHeight * 2.1880 / 100);
        sidePadding = (int) (screenHeight * 3.1250 / 100);
        buttonWidth = (int) (screenHeight * 14.0530 / 100);
        iconSize = (int) (screenHeight * 18.75 / 100);

        imageSize = (screenHeight*25)/100;
    }

    /**
     * Builds a new ad view on each call, fills it from the ad, registers it for clicks and then
     * shows the row; a null ad leaves the row hidden.
     */
    private void bindNativeAd(AdViewHolder holder, NativeBannerAd nativeAd) {
        if (nativeAd == null) {
            return;
        }

        // Clears the ad's earlier view registration, since the same ad is bound again whenever its
        // row is rebound or recycled.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(activity);

        LinearLayout layoutNative = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_news, holder.nativeAdLayout, false);

        // Clears out the previous bind's views so that the container holds only the view inflated
        // just now.
        holder.nativeAdLayout.removeAllViews();
        holder.nativeAdLayout.addView(layoutNative);

        LinearLayout layoutMain = (LinearLayout) layoutNative.findViewById(R.id.layout_main);
        layoutMain.setPadding(sidePadding, paddingLarge, sidePadding, paddingLarge);

        AdIconView nativeAdIcon = (AdIconView) layoutNative.findViewById(R.id.native_icon_view);
        nativeAdIcon.getLayoutParams().width = iconSize;
        nativeAdIcon.getLayoutParams().height = iconSize;

        LinearLayout layoutData = (LinearLayout) layoutNative.findViewById(R.id.layout_data);
        layoutData.setPadding(sidePadding, 0, sidePadding, 0);

        TextView nativeAdTitle = (TextView) layoutNative.findViewById(R.id.native_ad_title);
        nativeAdTitle.setTypeface(boldTypeface);
        nativeAdTitle.setPadding(0, 0, 0, paddingSmall);

        TextView nativeAdSocialContext = (TextView) layoutNative.findViewById(R.id.native_ad_social_context);
        nativeAdSocialContext.setTypeface(regularTypeface);

        Button nativeAdCallToAction = (Button) layoutNative.findViewById(R.id.native_ad_call_to_action);
        // With the sizes above, the button is 269 + 60 = 329 px wide and 269 - 30 = 239 px high.
        nativeAdCallToAction.getLayoutParams().width = buttonWidth + sidePadding;
        nativeAdCallToAction.getLayoutParams().height = buttonWidth - buttonPadding;
        nativeAdCallToAction.setPadding(buttonPadding/2, buttonPadding, buttonPadding/2, buttonPadding);
        nativeAdCallToAction.setTypeface(boldTypeface);

        RelativeLayout adChoicesContainer = (RelativeLayout) layoutNative.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, holder.nativeAdLayout);
        adOptionsView.setIconColor(UiUtils.resolveThemeColor(R.attr.text_data, activity));
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView sponsoredLabel = (TextView) layoutNative.findViewById(R.id.native_ad_sponsored_label);
        sponsoredLabel.setTypeface(regularTypeface);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE, not GONE, keeps the button's space, so the layout stays the same when the ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and the button are made clickable; the icon view is passed as the ad's
        // media view.
        nativeAd.registerViewForInteraction(layoutNative, nativeAdIcon, clickableViews);

        holder.nativeAdLayout.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.bg_native_top_line, activity));
        // This is the single place where an ad row becomes visible after onBindViewHolder hid it.
        holder.nativeAdLayout.setVisibility(View.VISIBLE);
    }
}
