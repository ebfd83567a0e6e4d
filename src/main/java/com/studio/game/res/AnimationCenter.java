/*
 * Creates one-shot effects for game events. Each method asks ZGdx.Animation.LOADER for an
 * animation by key, casts it, and sets its skin, track, sound, position or tweens. It then
 * registers the animation with the AnimationManagerEx singleton. Some effects also carry a
 * Telegraph agent with a message id and a delay, or a finish listener, for the caller. The
 * counters live elsewhere: GameStat holds combo and score, Settings holds gold, and the engine is
 * used only to refresh the gold display.
 */
package com.studio.game.res;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.ai.msg.Telegraph;
import com.my.ui.core.tool.AnimationFinish;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.SimpleScaleAnimation;
import com.my.ui.core.tool.SpriteFont;
import com.my.ui.core.tool.VCGSpriteFont;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.animation.AnimBaseAccessor;
import com.my.ui.core.tool.animation.AnimationManagerEx;
import com.my.ui.core.tool.animation.SkeAnimation;
import com.studio.game.GameConstant;
import com.studio.game.core.GameStat;
import com.studio.game.core.PaoPaoEngine;
import com.studio.game.core.PaoPaoItem;

public class AnimationCenter {
	private PaoPaoEngine engine;
	/**
	 * Calling AnimationManagerEx.inst() first makes the manager exist before any effect is added.
	 * The waypoint limit is a static Tween Engine setting, so it applies to every tween created
	 * afterwards.
	 */
	public AnimationCenter(PaoPaoEngine engine) {
		AnimationManagerEx.inst();
		this.engine = engine; 
		Tween.setWaypointsLimit(4);
	}
	
	/**
	 *	清泡泡的线
	 * */
	public void addLine(PaoPaoItem item) {
		SkeAnimation animation = (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("line");
      	animation.skeleton.getRootBone().setRotation(90);
      	animation.state.setAnimation(0, "line", false);
      	animation.setPosition(240f, item.getToParentCenter().y);
      	AnimationManagerEx.inst().addSimpleAnimation(animation);
	}
	
	/**
	 *	失败效果
	 * */
	public void showFail(Telegraph agent) {
		SkeAnimation animation = (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("fail");
      	animation.agentTarget = agent;
      	animation.msgId = GameConstant.MESSAGE_OVER;
      	animation.msgDelay = 1f;
      	animation.state.setAnimation(0, "animation", false);
      	animation.setPosition(240f, GameConstant.CAMERA_HEIGHT1 / 2f + 150f);
      	AnimationManagerEx.inst().addSimpleAnimation(animation);
	}
	
	/**
	 *	连击
	 * */
	public void addCombo(PaoPaoItem item) {
      	// The count is read before it is incremented below. A count of 0 or 1 shows nothing. A
      	// count from 2 to 10 picks the skin named after it: for example, 4 gives skin combo4,
      	// played on the combo1 track. Anything above 10 shows the perfect animation instead.
      	if(GameStat.combo() > 1){
      		if(GameStat.combo() > 10){
      			SkeAnimation animation = (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("perfect");
      			animation.state.setAnimation(0, "animation", false);
      			animation.setPosition(240f, item.getToParentCenter().y);
      			AnimationManagerEx.inst().addSimpleAnimation(animation);
          	}
          	else {
          		SkeAnimation animation= (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("combo");
          		animation.skeleton.setSkin("combo" + GameStat.combo());
          		animation.state.setAnimation(0, "combo1", false);
          		animation.setPosition(240f, item.getToParentCenter().y);
          		AnimationManagerEx.inst().addSimpleAnimation(animation);
          	}
      	}
      	// This runs on every call, even when nothing was shown, so the next call sees a count one
      	// higher.
      	GameStat.comboadd();
	}
	
	public void addLeft(int leftStep, Telegraph agent, boolean isLast) {
		// Only 1 to 5 remaining steps have a skin (left1 to left5). Any other value returns with
		// no animation and no MESSAGE_OUT hand-off, even when isLast is true.
		if(leftStep > 5 || leftStep <= 0){
			return ;
		}
		SkeAnimation animation = (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("left");
    	animation.skeleton.setSkin("left" + leftStep);
    	animation.state.setAnimation(0, "animation", false);
    	animation.setPosition(240f, 300f);
    	// Only the last call attaches the agent and MESSAGE_OUT, with a 0.1 second delay.
    	if(isLast){
    		animation.msgId = GameConstant.MESSAGE_OUT;
    		animation.delay = 0.1f;
    		animation.agentTarget = agent;
    	}
    	AnimationManagerEx.inst().addSimpleAnimation(animation);
	}
	
	/**
	 *	清泡泡效果
	 * */
	public void addBlast(PaoPaoItem item) {
		// Id 11 is routed to the ice effect, which plays its own sound. Id 13 keeps the clear
		// animation but swaps in the stone sound, and every other id uses the default blast sound.
		if(item.getId() == 11) {
			addIceBomb(item);
		}
		else {
			int sound = GameConstant.PAO_BLAST_SOUND;
			if(item.getId() == 13){
				sound = GameConstant.SOUND_STONE;
			}
			SkeAnimation animation = (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("clear");
	      	animation.state.setAnimation(0, "clear", false);
	      	animation.soundid = sound;
	      	animation.setPosition(item.getCenter().x, item.getToParentCenter().y);
	      	AnimationManagerEx.inst().addSimpleAnimation(animation);
		}
	}
	
	/**
	 *	增加分数
	 * */
	public void addScore(PaoPaoItem item, float x, float y, AnimationFinish finish) {
		// The base score is credited to GameStat immediately, independent of the animation that
		// follows.
		GameStat.addScore(item.baseScore);
      	VCGSpriteFont font = (VCGSpriteFont) ZGdx.Animation.LOADER.newAnimation("score");
      	font.setNumber(item.baseScore);
      	font.setScale(0f);
      	font.setScore();
      	font.setShowType(SpriteFont.FontShowType.CENTER);
      	font.setPosition(item.getCenter().x, item.getToParentCenter().y);
      	font.setListen(finish);
      	float duration = 0.3f;
      	// The sequence holds one parallel block. Accessor type 3 goes to 1 and the scale grows
      	// from 0 to 0.7, both in 0.3 seconds. Meanwhile the number drifts 10 units upward over 2
      	// seconds, so the whole timeline lasts 2 seconds.
      	Timeline timeLine = Timeline.createSequence();
      	timeLine.beginParallel();
      	timeLine.push(Tween.to(font, 3, duration).target(1f));
      	timeLine.push(Tween.to(font, AnimBaseAccessor.SCALE, duration).target(0.7f));
      	timeLine.push(Tween.to(font, AnimBaseAccessor.POSITION, 2f).target(item.getCenter().x, item.getToParentCenter().y + 10));
      	timeLine.end();
      	timeLine.setUserData(font);
      	AnimationManagerEx.inst().addSimpleAnimation(font).Action(timeLine);
	}
	
	/**
	 *	增加与瞄准动画
	 * */
	public void addMagic(Telegraph agent, boolean isAdd, boolean isAim, AnimationFinish finish) {
		// last ends up as whichever animation was created last. With both flags the listener goes
		// on the aim animation, and with neither no listener is set. The aim animation gets a 2.5
		// second delay only when the add animation is also shown.
		SkeAnimation last = null; float delay = 0;
      	if(isAdd){
      		SkeAnimation animation = (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("add");
      		last = animation;
      		delay = 2.5f;
      		animation.state.setAnimation(0, "add", false);
      		animation.setPosition(240f, 500f);
      		AnimationManagerEx.inst().addSimpleAnimation(animation);
      	}
      	if(isAim){
      		SkeAnimation animation = (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("aim");
      		last = animation;
      		animation.state.setAnimation(0, "aim", false);
      		animation.agentTarget = agent;
      		animation.msgId = GameConstant.MESSAGE_AIM;
      		animation.delay = delay;
      		animation.setPosition(240f, 500f);
      		AnimationManagerEx.inst().addSimpleAnimation(animation);
      	}
      	if(last != null){
      		last.setListen(finish);
      	}
	}
	
	/**
	 *	炸弹效果
	 * */
	public void addBomb(float x, float y) {
		SkeAnimation animation = (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("bomb");
      	animation.state.setAnimation(0, "animation", false);
      	animation.setPosition(x, y);
      	AnimationManagerEx.inst().addSimpleAnimation(animation);
	}
	
	public void addIceBomb(PaoPaoItem item) {
		ZGdx.Res.SOUND.playSound(GameConstant.ICE);
		SimpleScaleAnimation ice = (SimpleScaleAnimation) ZGdx.Animation.LOADER.newAnimation("ice");
      	ice.setPosition(item.getToParentCenter().x, item.getToParentCenter().y);
      	AnimationManagerEx.inst().addSimpleAnimation(ice);
	}
	
	/**
	 *	加金币
	 * */
	public void addGold(float x, float y) {
		SimpleScaleAnimation animation = (SimpleScaleAnimation) ZGdx.Animation.LOADER.newAnimation("gold");
    	animation.setPosition(x, y);
    	Tween tween = Tween.to(animation, AnimBaseAccessor.POSITION, 1f);
    	// Gold is credited and the engine display refreshed before the coin animation is
    	// registered, regardless of how that animation runs.
    	Settings.inst().addGold(1);
    	engine.updateGold();
    	AnimationManagerEx.inst().addSimpleAnimation(animation).Action(tween);
	}
	
}
