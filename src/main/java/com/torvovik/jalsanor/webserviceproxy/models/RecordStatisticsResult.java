/*
 * Groups several series under short keys in a mutable bean: six flat lists of StatisticsModel, one
 * list of lists of StatisticsModel and one list of lists of StatisticsModel2. Getters return the
 * stored list reference, and setters assign the given reference without copying it. Changes made
 * through a returned list therefore show up in this object.
 */
package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;

public class RecordStatisticsResult {

    private List<StatisticsModel> rr;

    public List<StatisticsModel> getRr() {
        return rr;
    }

    public void setRr(List<StatisticsModel> rr) {
        this.rr = rr;
    }

    public List<StatisticsModel> getHr() {
        return hr;
    }

    public void setHr(List<StatisticsModel> hr) {
        this.hr = hr;
    }

    public List<StatisticsModel> getQrs() {
        return qrs;
    }

    public void setQrs(List<StatisticsModel> qrs) {
        this.qrs = qrs;
    }

    public List<StatisticsModel> getQt() {
        return qt;
    }

    public void setQt(List<StatisticsModel> qt) {
        this.qt = qt;
    }

    public List<StatisticsModel> getQtc() {
        return qtc;
    }

    public void setQtc(List<StatisticsModel> qtc) {
        this.qtc = qtc;
    }

    public List<StatisticsModel> getStoplight() {
        return stoplight;
    }

    public void setStoplight(List<StatisticsModel> stoplight) {
        this.stoplight = stoplight;
    }

    /**
     * st is nested: each outer element is itself a list of StatisticsModel, so the caller walks
     * two levels to reach the values.
     */
    public List<List<StatisticsModel>> getSt() {
        return st;
    }

    public void setSt(List<List<StatisticsModel>> st) {
        this.st = st;
    }

    /**
     * Nested like st but with StatisticsModel2 elements, so its inner lists are not
     * type-compatible with the other fields.
     */
    public List<List<StatisticsModel2>> getHr_scatter() {
        return hr_scatter;
    }

    public void setHr_scatter(List<List<StatisticsModel2>> hr_scatter) {
        this.hr_scatter = hr_scatter;
    }

    /**
     * Declared after the accessors that use them; Java resolves the names regardless of order.
     */
    private List<StatisticsModel> hr;
    private List<StatisticsModel> qrs;
    private List<StatisticsModel> qt;
    private List<StatisticsModel> qtc;
    private List<StatisticsModel> stoplight;
    private List<List<StatisticsModel>> st;
    private List<List<StatisticsModel2>> hr_scatter;
}
