/*
 * Serializable holder for one match: series and match ids and names, status and state, both teams'
 * ids, names, short names, scores and overs, venue, toss, officials, times and a favourite flag.
 * Every string starts as an empty string, not null, so getters return "" for anything never set.
 * The long constructor sets nine fields, and the rest keep these defaults.
 */
package com.fennolor.livescore.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchData implements Serializable {
    /**
     * seriesId can be written by setSeriesId or the long constructor but has no getter in this
     * class.
     */
    String seriesId = "";
    String seriesName = "";
    String matchId = "";
    String matchName = "";
    String status = "";
    String matchState = "";
    String longitude = "";
    String team1Id = "";
    String team1Name = "";
    String team1ShortName = "";
    /**
     * homeForm, time, round, homeExtraScore and commentary have no getters or setters here; as
     * package-private fields only code in the same package can reach them.
     */
    String homeForm = "";
    String team1Score = "";
    String toss = "";
    String time = "";
    String stadium = "";
    String team2Id = "";
    String city = "";
    /**
     * venueCountry has a setter but no getter in this class.
     */
    String venueCountry = "";
    String latitude = "";
    String round = "";
    String team2ShortName = "";
    String team2Overs = "";
    /**
     * date and startTimeGmt have getters only, so outside this package they can be set only
     * through the long constructor.
     */
    String date = "";
    String homeExtraScore = "";
    String startTimeGmt = "";
    String firstUmpire = "";
    String secondUmpire = "";
    String thirdUmpire = "";
    String referee = "";
    String team2Name = "";
    String commentary = "";
    String team2Score = "";
    String dataPath = "";
    String team1Overs = "";
    /**
     * Starts at 0, unlike the string fields, and is set separately from startTimeGmt; nothing here
     * keeps the two in step.
     */
    long startTime;
    /**
     * There is no setter: the boolean constructor fixes it, and every other constructor leaves it
     * false.
     */
    boolean favorite = false;
    /**
     * sections and details start as empty lists and have no accessors in this class.
     */
    ArrayList<LeagueSection> sections = new ArrayList<>();
    ArrayList<MatchDetail> details = new ArrayList<>();

    /**
     * Keeps every default: empty strings, startTime 0, favorite false and empty lists.
     */
    public MatchData() {
    }

    public MatchData(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Parameter order differs from field order, with matchId before seriesId and stadium and
     * status before date, so call sites must pass them in exactly this order.
     */
    public MatchData(String matchId, String seriesId, String matchName, String stadium,
                     String status, String date, String startTimeGmt, String team1Id, String team2Id) {
        this.matchId = matchId;
        this.seriesId = seriesId;
        this.matchName = matchName;
        this.stadium = stadium;
        this.status = status;
        this.date = date;
        this.startTimeGmt = startTimeGmt;
        this.team1Id = team1Id;
        this.team2Id = team2Id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFirstUmpire(String firstUmpire) {
        this.firstUmpire = firstUmpire;
    }

    public String getFirstUmpire() {
        return firstUmpire;
    }

    public void setSecondUmpire(String secondUmpire) {
        this.secondUmpire = secondUmpire;
    }

    public String getSecondUmpire() {
        return secondUmpire;
    }

    public void setThirdUmpire(String thirdUmpire) {
        this.thirdUmpire = thirdUmpire;
    }

    public String getThirdUmpire() {
        return thirdUmpire;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public String getReferee() {
        return referee;
    }

    public void setToss(String toss) {
        this.toss = toss;
    }

    public String getToss() {
        return toss;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getStadium() {
        return stadium;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setVenueCountry(String venueCountry) {
        this.venueCountry = venueCountry;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTeam1Id() {
        return team1Id;
    }

    public void setTeam1Id(String team1Id) {
        this.team1Id = team1Id;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public String getTeam1ShortName() {
        return team1ShortName;
    }

    public void setTeam1ShortName(String team1ShortName) {
        this.team1ShortName = team1ShortName;
    }

    public String getTeam1Score() {
        return team1Score;
    }

    public void setTeam1Score(String team1Score) {
        this.team1Score = team1Score;
    }

    public String getTeam2Id() {
        return team2Id;
    }

    public void setTeam2Id(String team2Id) {
        this.team2Id = team2Id;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

    public String getTeam2ShortName() {
        return team2ShortName;
    }

    public void setTeam2ShortName(String team2ShortName) {
        this.team2ShortName = team2ShortName;
    }

    public String getTeam2Score() {
        return team2Score;
    }

    public void setTeam2Score(String team2Score) {
        this.team2Score = team2Score;
    }

    public String getDate() {
        return date;
    }

    public String getStartTimeGmt() {
        return startTimeGmt;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setMatchState(String matchState) {
        this.matchState = matchState;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setTeam1Overs(String team1Overs) {
        this.team1Overs = team1Overs;
    }

    public String getMatchState() {
        return matchState;
    }

    public void setTeam2Overs(String team2Overs) {
        this.team2Overs = team2Overs;
    }

    public String getTeam1Overs() {
        return team1Overs;
    }

    public String getTeam2Overs() {
        return team2Overs;
    }
}
