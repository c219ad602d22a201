/*
 * Serializable record mixing person fields such as nationality, role, birth place, batting and
 * bowling style, height and weight with team fields such as colour, kit, sponsor, captain, manager
 * and league, plus ten CareerMatch sections and lists of team names and PlayerRow entries. Every
 * value, including age, rating and squad number, is kept as text, so no parsing or range checks
 * happen here. The three lists have getters only, so callers fill them by adding to the returned
 * lists.
 */
package com.fennolor.livescore.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Profile data for a team or player. String fields and CareerMatch sections stay null until set,
 * while teams, players and substitutes start out as empty lists.
 */
public class SeasonInfo implements Serializable {
    private String profile;
    /**
     * playerId is a plain string; nothing here links it to the id of any PlayerRow in players or
     * substitutes.
     */
    private String playerId;
    private String nationality;
    private String nickname;
    private String name;
    private String role;
    /**
     * born and birthDate are separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private String born;
    /**
     * Team fields sit in the same record as the person fields, so one instance can carry both
     * sets, and nothing here marks which kind it describes.
     */
    private String colour;
    private String kit;
    private String sponsor;
    private String birthPlace;
    private String captain;
    private String battingStyle;
    private String manager;
    private String bowlingStyle;
    private String leagueLogo;
    private String leagueName;
    private String bowlTestCurrent;
    /**
     * age, height, weight, squadNumber and rating are strings, so any format the caller supplies
     * is kept as is, and numeric comparison needs parsing first.
     */
    private String age;
    private String position;
    private String height;
    private String weight;
    private String birthDate;
    private String allRoundTestCurrent;
    private String contract;
    private String squadNumber;
    private String rating;
    /**
     * teams holds plain strings, while players and substitutes hold PlayerRow objects.
     */
    private ArrayList<String> teams = new ArrayList<>();

    /**
     * Java serialization of this record also serializes these sections and the PlayerRow lists, so
     * CareerMatch must be serializable for that to succeed, as PlayerRow is.
     */
    private CareerMatch overview;
    private CareerMatch statsSummary;
    private CareerMatch goals;
    private CareerMatch saves;
    private CareerMatch assists;
    private CareerMatch cards;
    private CareerMatch passes;

    private CareerMatch shots;
    private CareerMatch fouls;
    private CareerMatch tackles;

    /**
     * getPlayers and getSubstitutes return these lists themselves; there is no setter to replace
     * them, so callers fill them in place.
     */
    private ArrayList<PlayerRow> players = new ArrayList<>();
    private ArrayList<PlayerRow> substitutes = new ArrayList<>();

    public String getLeagueLogo() {
        return leagueLogo;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public CareerMatch getOverview() {
        return overview;
    }

    public CareerMatch getStatsSummary() {
        return statsSummary;
    }

    public CareerMatch getGoals() {
        return goals;
    }

    public CareerMatch getAssists() {
        return assists;
    }

    public CareerMatch getCards() {
        return cards;
    }

    public CareerMatch getSaves() {
        return saves;
    }

    public CareerMatch getPasses() {
        return passes;
    }

    public CareerMatch getShots() {
        return shots;
    }

    public CareerMatch getFouls() {
        return fouls;
    }

    public CareerMatch getTackles() {
        return tackles;
    }

    public ArrayList<PlayerRow> getPlayers() {
        return players;
    }

    public ArrayList<PlayerRow> getSubstitutes() {
        return substitutes;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each CareerMatch setter stores the reference it is given, so passing null clears that
     * section.
     */
    public void setStatsSummary(CareerMatch statsSummary) {
        this.statsSummary = statsSummary;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setGoals(CareerMatch goals) {
        this.goals = goals;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setAssists(CareerMatch assists) {
        this.assists = assists;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setCards(CareerMatch cards) {
        this.cards = cards;
    }

    public String getBorn() {
        return born;
    }

    public void setBorn(String born) {
        this.born = born;
    }

    public void setSaves(CareerMatch saves) {
        this.saves = saves;
    }

    public String getBattingStyle() {
        return battingStyle;
    }

    public void setBattingStyle(String battingStyle) {
        this.battingStyle = battingStyle;
    }

    public void setPasses(CareerMatch passes) {
        this.passes = passes;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public void setShots(CareerMatch shots) {
        this.shots = shots;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setFouls(CareerMatch fouls) {
        this.fouls = fouls;
    }

    public ArrayList<String> getTeams() {
        return teams;
    }

    public void setTackles(CareerMatch tackles) {
        this.tackles = tackles;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getColour() {
        return colour;
    }

    public void setKit(String kit) {
        this.kit = kit;
    }

    public String getKit() {
        return kit;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public String getCaptain() {
        return captain;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getManager() {
        return manager;
    }

    public void setBowlTestCurrent(String bowlTestCurrent) {
        this.bowlTestCurrent = bowlTestCurrent;
    }

    public String getBowlTestCurrent() {
        return bowlTestCurrent;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight() {
        return weight;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setAllRoundTestCurrent(String allRoundTestCurrent) {
        this.allRoundTestCurrent = allRoundTestCurrent;
    }

    public String getAllRoundTestCurrent() {
        return allRoundTestCurrent;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getContract() {
        return contract;
    }

    public void setSquadNumber(String squadNumber) {
        this.squadNumber = squadNumber;
    }

    public String getSquadNumber() {
        return squadNumber;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }

    public void setLeagueLogo(String leagueLogo) {
        this.leagueLogo = leagueLogo;
    }

    public void setOverview(CareerMatch overview) {
        this.overview = overview;
    }
}
