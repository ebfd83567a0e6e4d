package com.obvadex.commons.nads.model;

import java.io.Serializable;

/**
 * Impression cap of an ad: it is full once had_impressions reaches max_impressions.
 */
public class ImpressionCounter implements Serializable {
    public int max_impressions;
    public int had_impressions;
}
