/*
 * Serializable holder for one titled row: an id, a title, four single values labelled test, T20,
 * IPL and ODI, and two string lists, columns and values. Nothing here checks that the two lists
 * have the same length.
 */
package com.fennolor.livescore.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * columns and values start empty. Their setters store the given list itself, so null can
 * replace the empty default.
 */
public class PlayerRow implements Serializable {
    private String id;
    /**
     * The four single values are independent strings, and nothing ties them to entries in columns
     * or values.
     */
    private String testValue;
    private String t20Value;
    private String iplValue;
    private String odiValue;
    private String title;
    private ArrayList<String> columns = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getters return the stored lists themselves, so adding to what getColumns or getValues
     * returns changes this row.
     */
    public void setColumns(ArrayList<String> columns) {
        this.columns = columns;
    }

    public ArrayList<String> getColumns() {
        return columns;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setTestValue(String testValue) {
        this.testValue = testValue;
    }

    public String getTitle() {
        return title;
    }

    public void setOdiValue(String odiValue) {
        this.odiValue = odiValue;
    }

    public String getTestValue() {
        return testValue;
    }

    public void setT20Value(String t20Value) {
        this.t20Value = t20Value;
    }

    public String getOdiValue() {
        return odiValue;
    }

    public void setIplValue(String iplValue) {
        this.iplValue = iplValue;
    }

    public String getT20Value() {
        return t20Value;
    }

    public String getIplValue() {
        return iplValue;
    }
}
