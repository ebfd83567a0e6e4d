package com.obvadex.commons.nads.cache;

import com.obvadex.commons.nads.model.PriorityRule;
import com.obvadex.commons.util.ConditionChecker;

import java.util.ArrayList;

/** The value of the first priority rule whose condition holds, else 1. */
public class AdPriorityCalculator {

    private AdPriorityCalculator() {
    }

    public static AdPriorityCalculator getInstance() {
        return Holder.instance;
    }

    public int calculatePriority(String type, ArrayList<PriorityRule> rules) {
        if (rules != null) {
            for (PriorityRule rule : rules) {
                if (ConditionChecker.matches(rule.condition, type)) return rule.value;
            }
        }
        return 1;
    }

    private static class Holder {
        private static final AdPriorityCalculator instance = new AdPriorityCalculator();
    }
}
