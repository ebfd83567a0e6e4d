/*
 * One entry of a PriorityAd's priorityList: a condition with an int value.
 */
package com.obvadex.commons.nads.model;

import java.io.Serializable;

public class PriorityRule implements Serializable {
    public String condition;
    public int value;
}
