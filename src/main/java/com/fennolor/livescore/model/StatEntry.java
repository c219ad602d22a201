/*
 * Holds one stat type as a type string and a header string; StatsFragment fills both and uses an
 * empty string when the JSON omits a key.
 */
package com.fennolor.livescore.model;

public class StatEntry {
    private String type;
    private String header;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
