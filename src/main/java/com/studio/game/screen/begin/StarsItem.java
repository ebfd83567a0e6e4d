/*
 * Holds the actors of a star item, its three stars, two fonts, back and cover, as an XmlModel,
 * through plain getters and setters with no logic of their own.
 */
package com.studio.game.screen.begin;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.my.ui.core.tool.miniui.XmlModel;

public class StarsItem extends XmlModel {
    /**
     * Each field stays null until its setter is called; nothing here checks or lays them out.
     */
    private Actor star1, star2, star3, font1, font2, back,cover;

    public Actor getBack() {
        return back;
    }

    public void setBack(Actor back) {
        this.back = back;
    }

    public Actor getCover() {
        return cover;
    }

    public void setCover(Actor cover) {
        this.cover = cover;
    }

    public Actor getFont1() {
        return font1;
    }

    public void setFont1(Actor font1) {
        this.font1 = font1;
    }

    public Actor getFont2() {
        return font2;
    }

    public void setFont2(Actor font2) {
        this.font2 = font2;
    }

    public Actor getStar1() {
        return star1;
    }

    public void setStar1(Actor star1) {
        this.star1 = star1;
    }

    public Actor getStar2() {
        return star2;
    }

    public void setStar2(Actor star2) {
        this.star2 = star2;
    }

    public Actor getStar3() {
        return star3;
    }

    public void setStar3(Actor star3) {
        this.star3 = star3;
    }

}
