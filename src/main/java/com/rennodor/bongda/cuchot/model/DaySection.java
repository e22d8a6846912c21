/*
 * Groups matches under a date label. The list starts empty, and getMatches returns that same list,
 * so callers fill it in place.
 */
package com.rennodor.bongda.cuchot.model;

import com.app.data.model.Match;

import java.util.ArrayList;

public class DaySection {
    private String date;
    private ArrayList<Match> matches;

    public DaySection(String date) {
        this.date = date;
        matches = new ArrayList<Match>();
    }

    public String getDate() {
        return date;
    }

    public ArrayList<Match> getMatches() {
        return matches;
    }


}
