/*
 * Feeds a RecyclerView with one card per match from a list held by reference. Each card shows a
 * live label, a description line, both teams' names, scores and images, and a status line coloured
 * by match state. All pixel sizes are computed once in the constructor. Every MatchViewHolder
 * reads them when it is created, so layout is fixed per holder and binding only sets content and
 * click handlers. Tapping a card opens the match detail screen, and the points button switches a
 * tab on the home activity.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.activity.MatchDetailActivity;
import com.fennolor.livescore.model.MatchData;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.fennolor.livescore.widget.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class SliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private int imageHeight;
    private SecureStrings imageHelper;
    private int imageWidth;
    private int itemWidth;
    private int mainWidth;
    private ArrayList<MatchData> matches;
    private int paddingLg;
    private int paddingMd;
    private int paddingSm;
    private int paddingXs;
    private Resources resources;
    private int screenHeight;
    private int screenWidth;
    private int textPadding;
    private Typeface typefaceBold;
    private Typeface typefaceMedium;
    private Typeface typefaceRegular;

    /**
     * An inner class, so it reads the adapter's computed sizes and typefaces directly;
     * computeDimensions must therefore have run before any holder is created.
     */
    private class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView btnPoints;
        LinearLayout layoutData;
        LinearLayout layoutTeam1Info;
        LinearLayout layoutTeam2Info;
        FrameLayout layoutMain;
        ImageView imgTeam1;
        ImageView imgTeam2;
        TextView txtMatchDesc;
        TextView txtMatchLive;
        TextView txtMatchRes;
        TextView txtTeam1;
        TextView txtTeam1Score;
        TextView txtTeam2;
        TextView txtTeam2Score;

        MatchViewHolder(View view) {
            super(view);
            this.layoutMain = (FrameLayout) view.findViewById(R.id.layout_main_lin);
            // MatchesAdapter passes the screen width as screenHeight, so both terms come from the
            // width. For a width of 1080: 945 + 33 = 978 px.
            this.layoutMain.getLayoutParams().width = SliderAdapter.this.mainWidth + SliderAdapter.this.paddingLg;
            this.layoutMain.setPadding(SliderAdapter.this.paddingMd, SliderAdapter.this.paddingSm, SliderAdapter.this.paddingMd, 0);
            this.layoutData = (LinearLayout) view.findViewById(R.id.layout_data);
            // The top padding is 1.5 × paddingMd with integer division, so 16 gives 16 + 8 = 24
            // and 17 gives 17 + 8 = 25.
            this.layoutData.setPadding(0, SliderAdapter.this.paddingMd + (SliderAdapter.this.paddingMd / 2), 0, 0);
            this.txtMatchLive = (TextView) view.findViewById(R.id.txt_match_live);
            this.txtMatchLive.setPadding(SliderAdapter.this.textPadding, 0, 0, 0);
            this.txtMatchLive.setTypeface(SliderAdapter.this.typefaceMedium);
            this.txtMatchDesc = (TextView) view.findViewById(R.id.txt_match_desc);
            this.txtMatchDesc.setPadding(SliderAdapter.this.textPadding, 0, SliderAdapter.this.textPadding, 0);
            this.txtMatchDesc.setTypeface(SliderAdapter.this.typefaceRegular);
            this.layoutTeam1Info = (LinearLayout) view.findViewById(R.id.layout_team1_info);
            this.layoutTeam1Info.setPadding(SliderAdapter.this.textPadding, SliderAdapter.this.paddingXs, SliderAdapter.this.textPadding, 0);
            this.imgTeam1 = (ImageView) view.findViewById(R.id.img_team1);
            this.imgTeam1.getLayoutParams().width = SliderAdapter.this.imageWidth;
            this.imgTeam1.getLayoutParams().height = SliderAdapter.this.imageHeight;
            this.txtTeam1 = (TextView) view.findViewById(R.id.txt_team1);
            this.txtTeam1.setPadding(SliderAdapter.this.paddingLg, 0, 0, 0);
            this.txtTeam1.setTypeface(SliderAdapter.this.typefaceMedium);
            this.txtTeam1Score = (TextView) view.findViewById(R.id.txt_team1_score);
            this.txtTeam1Score.setPadding(SliderAdapter.this.paddingLg, 0, 0, 0);
            this.txtTeam1Score.setTypeface(SliderAdapter.this.typefaceMedium);
            this.layoutTeam2Info = (LinearLayout) view.findViewById(R.id.layout_team2_info);
            this.layoutTeam2Info.setPadding(SliderAdapter.this.textPadding, SliderAdapter.this.paddingXs, SliderAdapter.this.textPadding, 0);
            this.imgTeam2 = (ImageView) view.findViewById(R.id.img_team2);
            this.imgTeam2.getLayoutParams().width = SliderAdapter.this.imageWidth;
            this.imgTeam2.getLayoutParams().height = SliderAdapter.this.imageHeight;
            this.txtTeam2 = (TextView) view.findViewById(R.id.txt_team2);
            this.txtTeam2.setPadding(SliderAdapter.this.paddingLg, 0, 0, 0);
            this.txtTeam2.setTypeface(SliderAdapter.this.typefaceMedium);
            this.txtTeam2Score = (TextView) view.findViewById(R.id.txt_team2_score);
            this.txtTeam2Score.setPadding(SliderAdapter.this.paddingLg, 0, 0, 0);
            this.txtTeam2Score.setTypeface(SliderAdapter.this.typefaceMedium);
            this.txtMatchRes = (TextView) view.findViewById(R.id.txt_match_res);
            this.txtMatchRes.setPadding(SliderAdapter.this.textPadding, SliderAdapter.this.paddingSm, SliderAdapter.this.textPadding, SliderAdapter.this.paddingSm);
            this.txtMatchRes.setTypeface(SliderAdapter.this.typefaceRegular);
            this.btnPoints = (TextView) view.findViewById(R.id.btn_points);
            this.btnPoints.setPadding(SliderAdapter.this.textPadding, SliderAdapter.this.paddingSm, SliderAdapter.this.textPadding, SliderAdapter.this.paddingSm);
            this.btnPoints.setTypeface(SliderAdapter.this.typefaceMedium);
        }
    }

    public SliderAdapter(ArrayList<MatchData> matches, Activity activity, int screenWidth, int screenHeight, Typeface typefaceBold, Typeface typefaceRegular, Typeface typefaceMedium) {
        this.matches = new ArrayList();
        // The caller's list is stored as-is, so later changes the caller makes show up here but
        // need an adapter notify call before RecyclerView redraws.
        this.matches = matches;
        this.activity = activity;
        this.resources = activity.getResources();
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.typefaceBold = typefaceBold;
        this.typefaceRegular = typefaceRegular;
        this.typefaceMedium = typefaceMedium;
        this.imageHelper = new SecureStrings();
        // This runs last because it reads screenWidth and screenHeight, which are set just above.
        computeDimensions();
    }

    // Sizes are percentages of the screen dimensions
    private void computeDimensions() {
        // With a width of 1080: paddingXs is 11 (from 11.25), paddingSm is 22 (from 22.49) and
        // itemWidth is 675.
        this.paddingXs = (int) (screenWidth * 1.042 / 100);
        this.paddingSm = (int) (screenWidth * 2.083 / 100);
        this.itemWidth = (int) (screenWidth * 62.5 / 100);
        // With a screenHeight of 1080: paddingMd is 16, paddingLg is 33, textPadding is 50,
        // imageHeight is 77, imageWidth is 101 and mainWidth is 945.
        this.paddingMd = (int) (screenHeight * 1.563 / 100);
        this.paddingLg = (int) (screenHeight * 3.125 / 100);
        this.textPadding = (int) (screenHeight * 4.688 / 100);
        this.imageHeight = (int) (screenHeight * 7.189 / 100);
        this.imageWidth = (int) (screenHeight * 9.375 / 100);
        this.mainWidth = (int) (screenHeight * 87.5 / 100);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it follows any change the caller makes
        // to that list.
        return this.matches.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but without attaching lets the row take the parent's layout
        // params, while RecyclerView adds the view itself.
        return new MatchViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.row_current_match, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerView.ViewHolder) {
            // Declared final so the click listener below opens the match that was bound at this
            // position.
            final MatchData matchData = this.matches.get(position);
            // The cast holds because onCreateViewHolder only ever creates MatchViewHolder
            // instances.
            MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
            // The live label is hidden for "preview" and "complete" and shown for any other state;
            // a null state throws here.
            if (matchData.getMatchState().equals("preview") || matchData.getMatchState().equals("complete")) {
                matchViewHolder.txtMatchLive.setVisibility(View.GONE);
            } else {
                matchViewHolder.txtMatchLive.setVisibility(View.VISIBLE);
            }
            // The description reads "<match name> · <city>".
            matchViewHolder.txtMatchDesc.setText(matchData.getMatchName() + " · " + matchData.getCity());
            // An empty score hides the score and shows getTeam1Name as the name. Otherwise the name
            // is getTeam1ShortName and the score reads "<score> (<overs>)".
            if (matchData.getTeam1Score().equals("")) {
                matchViewHolder.txtTeam1Score.setVisibility(View.GONE);
                matchViewHolder.txtTeam1.setText(matchData.getTeam1Name());
            } else {
                matchViewHolder.txtTeam1.setText(matchData.getTeam1ShortName());
                matchViewHolder.txtTeam1Score.setText(matchData.getTeam1Score() + " (" + matchData.getTeam1Overs() + ")");
                matchViewHolder.txtTeam1Score.setVisibility(View.VISIBLE);
            }
            // This mirrors the first team: an empty score hides the score and shows getTeam2Name;
            // otherwise it shows getTeam2ShortName and "<score> (<overs>)".
            if (matchData.getTeam2Score().equals("")) {
                matchViewHolder.txtTeam2Score.setVisibility(View.GONE);
                matchViewHolder.txtTeam2.setText(matchData.getTeam2Name());
            } else {
                matchViewHolder.txtTeam2.setText(matchData.getTeam2ShortName());
                matchViewHolder.txtTeam2Score.setText(matchData.getTeam2Score() + " (" + matchData.getTeam2Overs() + ")");
                matchViewHolder.txtTeam2Score.setVisibility(View.VISIBLE);
            }
            // Each team image URL is the decrypted base, then the team id, then ".jpg"; the base
            // is decrypted again on every bind for both images.
            ImageLoader.with(this.activity).load(this.imageHelper.decrypt(SecureStrings.encryptedTeamImageUrl, this.activity) + matchData.getTeam1Id() + ".jpg").placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).error(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).override(Integer.MIN_VALUE, Integer.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.ALL).into(matchViewHolder.imgTeam1);
            ImageLoader.with(this.activity).load(this.imageHelper.decrypt(SecureStrings.encryptedTeamImageUrl, this.activity) + matchData.getTeam2Id() + ".jpg").placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).error(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).override(Integer.MIN_VALUE, Integer.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.ALL).into(matchViewHolder.imgTeam2);
            // The status colour is chosen by state: "preview" gets the time colour, "complete"
            // gets the completion colour, and every other state gets the in-progress colour.
            if (matchData.getMatchState().equals("preview")) {
                matchViewHolder.txtMatchRes.setTextColor(this.resources.getColor(R.color.colortexttime));
            } else if (matchData.getMatchState().equals("complete")) {
                matchViewHolder.txtMatchRes.setTextColor(this.resources.getColor(R.color.colortextstatuscomplete));
            } else {
                matchViewHolder.txtMatchRes.setTextColor(this.resources.getColor(R.color.colortextstatusprogress));
            }
            matchViewHolder.txtMatchRes.setText(matchData.getStatus());
            // The listener is replaced on each bind, so a recycled card never opens the match it
            // showed before.
            matchViewHolder.layoutData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SliderAdapter.this.activity, MatchDetailActivity.class);
                    // The detail screen receives a header such as "IND vs AUS", built from the
                    // short names, together with the match id.
                    intent.putExtra("MATCH_HEADER", matchData.getTeam1ShortName() + " vs " + matchData.getTeam2ShortName());
                    intent.putExtra("match_id", matchData.getMatchId());
                    SliderAdapter.this.activity.startActivity(intent);
                    // The slide transition applies to the activity just started, which is why this
                    // call comes straight after startActivity.
                    SliderAdapter.this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
            matchViewHolder.btnPoints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This selects tab index 2 on whatever instance HomeActivity.getInstance
                    // returns, whatever match the card shows.
                    HomeActivity.getInstance().selectTab(2);
                }
            });
        }
    }
}
