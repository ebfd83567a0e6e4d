/*
 * Callbacks a boost panel's owner implements for play, retry, menu and no-hearts.
 */
package com.studio.game.screen.boost;

public interface BoostMsg {
    public void boostPlay(); //播放关卡

    public void boostRetry();

    public void boostMenu();

    public void notHeart();
}
