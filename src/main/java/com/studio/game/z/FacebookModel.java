/*
 * Holds a single private picture URI string with no accessors.
 */
package com.studio.game.z;

public class FacebookModel {
    private String picUri;
}
