package com.fennolor.livescore.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All string fields default to empty strings, so getters return an empty string rather than null
 * unless a setter is given null.
 */
public class MatchData implements Serializable {
    String leagueName = "";
    String leagueCode = "";
    String homeTeam = "";
    String awayTeam = "";
    String homeScore = "";
    String awayScore = "";
    String homeLogo = "";
    String awayLogo = "";
    String homeRank = "";
    String awayRank = "";
    String homeForm = "";
    String awayForm = "";
    String status = "";
    String time = "";
    String date = "";
    String note = "";
    String minute = "";
    String referee = "";
    String stadium = "";
    String round = "";
    String tvChannel = "";
    String homeHalfScore = "";
    String awayHalfScore = "";
    String homeExtraScore = "";
    String awayExtraScore = "";
    String result = "";
    String winner = "";
    String loser = "";
    String score = "";
    String extra = "";
    String commentary = "";
    String highlight = "";
    String period = "";
    String attendance = "";
    /**
     * startTime defaults to 0 until setStartTime is called.
     */
    long startTime;
    boolean favorite = false;
    ArrayList<LeagueSection> sections = new ArrayList<>();
    ArrayList<MatchDetail> details = new ArrayList<>();

    public MatchData() {
    }

    /**
     * The only way to set favorite, because the class has no setter for it.
     */
    public MatchData(boolean bool) {
        favorite = bool;
    }

    /**
     * Arguments are stored in fields with different names: score goes to awayTeam, status to
     * homeScore, period to awayHalfScore, minute to awayExtraScore, homeLogo to awayLogo, and
     * awayLogo to note. Read values back through the getters that match these fields.
     */
    public MatchData(String homeTeam, String leagueName, String score, String date,
                     String status, String period, String minute, String homeLogo, String awayLogo) {
        this.homeTeam = homeTeam;
        this.leagueName = leagueName;
        this.awayTeam = score;
        this.date = date;
        this.homeScore = status;
        this.awayHalfScore = period;
        this.awayExtraScore = minute;
        this.awayLogo = homeLogo;
        this.note = awayLogo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getWinner() {
        return winner;
    }

    public void setLoser(String loser) {
        this.loser = loser;
    }

    public String getLoser() {
        return loser;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setLeagueCode(String leagueCode) {
        this.leagueCode = leagueCode;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getLeagueCode() {
        return leagueCode;
    }

    public void setHomeTeam(String teamName) {
        homeTeam = teamName;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setAwayTeam(String teamName) {
        awayTeam = teamName;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setHomeScore(String score) {
        homeScore = score;
    }

    public String getHomeScore() {
        return homeScore;
    }

    /**
     * Despite the parameter name, the value goes into date.
     */
    public void setDate(String time) {
        date = time;
    }

    public String getDate() {
        return date;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMinute() {
        return minute;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public void setAwayLogo(String awayLogo) {
        this.awayLogo = awayLogo;
    }

    public String getHomeRank() {
        return homeRank;
    }

    public void setHomeRank(String homeRank) {
        this.homeRank = homeRank;
    }

    public String getAwayRank() {
        return awayRank;
    }

    public void setAwayRank(String awayRank) {
        this.awayRank = awayRank;
    }

    public String getAwayForm() {
        return awayForm;
    }

    public void setAwayForm(String awayForm) {
        this.awayForm = awayForm;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTvChannel() {
        return tvChannel;
    }

    public void setTvChannel(String tvChannel) {
        this.tvChannel = tvChannel;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getAwayHalfScore() {
        return awayHalfScore;
    }

    public String getAwayExtraScore() {
        return awayExtraScore;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public String getPeriod() {
        return period;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setHomeHalfScore(String homeHalfScore) {
        this.homeHalfScore = homeHalfScore;
    }

    public String getAttendance() {
        return attendance;
    }

    public String getHomeHalfScore() {
        return homeHalfScore;
    }
}
