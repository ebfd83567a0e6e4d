package com.obvadex.commons.nads.model;

import java.util.Comparator;

/**
 * Best first: descending by 10000 * current_priority + score.
 */
public class AdSortComparator implements Comparator<PriorityAd> {
    @Override
    public int compare(PriorityAd a, PriorityAd b) {
        return Double.compare(10000 * b.current_priority + b.score, 10000 * a.current_priority + a.score);
    }
}
