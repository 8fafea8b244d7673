/*
 * Plain data holder, filled through its setters, for one day of the week charts.
 */
package com.prilavio.Bean;

/**
 * One day of the weekly attendance charts; the two percentages are decimal text.
 */
public class Weeksattendance {
    /**
     * The percentages stay text here, while LineView takes floats from 0 to 1, so they must be
     * parsed before they reach it.
     */
    String time,percentage,percentage1;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(String percentage1) {
        this.percentage1 = percentage1;
    }
}
