/*
 * An AdBase entry carrying the config data used to rank and cap it: priority rules, impression
 * counters, a score and a condition string. current_priority and current_impressions hold the
 * values in use, and AdCacheManager sets current_priority from priorityList before sorting.
 */
package com.obvadex.commons.nads.model;

import com.obvadex.commons.ads.model.AdBase;

import java.util.ArrayList;

public class PriorityAd extends AdBase {

    public PriorityAd(String type, String name) {
        super(type, name);
    }
    /**
     * Keeps the default of 1 until a priority is calculated.
     */
    public int current_priority = 1;
    public ArrayList<PriorityRule> priorityList = new ArrayList<>();
    public ArrayList<ImpressionCounter> maxImpressionsList = new ArrayList<>(1);
    public ImpressionCounter current_impressions;
    public double score = 0.0d;
    public String condition = "";

    /**
     * Matches when it is the same object, or when name, adId and type are all equal; any exception
     * while comparing, such as from a null name, gives false.
     */
    public boolean isSameOne(AdBase another) {
        boolean result = false;
        if (another != null) {
            try {
                if (this == another) return true;
                result = name.equals(another.name) && adId.equals(another.adId);
                if (!result) return false;
                result = type.equals(another.type);
                return result;
            } catch (Exception e) {
                return false;
            }
        }
        return result;
    }
}
