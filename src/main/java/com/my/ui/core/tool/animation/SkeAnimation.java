package com.my.ui.core.tool.animation;

import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;

/**
 * A Spine skeleton effect. It ends when the animation on track 0 has played once (a looping one,
 * or a {@link #manual} one, only by {@link #setFinish(boolean)}); then, if {@link #agentTarget} is
 * set, message {@link #msgId} goes to it after {@link #msgDelay} seconds.
 */
public class SkeAnimation extends AnimBase {
	private static final SkeletonRenderer renderer = new SkeletonRenderer();
	public Skeleton skeleton;
	public AnimationState state;
	public Telegraph agentTarget;
	public int msgId;
	public float msgDelay;
	/** played when it starts; -1 = none */
	public int soundid = -1;
	/** true: stays until setFinish(true) */
	public boolean manual;
	/** the actor it belongs to */
	public Actor actor;

	public SkeAnimation(SkeletonData data) {
		skeleton = new Skeleton(data);
		state = new AnimationState(new AnimationStateData(data));
	}

	@Override
	protected void start() {
		if (soundid >= 0)
			ZGdx.Res.SOUND.playSound(soundid);
	}

	@Override
	protected boolean act(float delta) {
		state.update(delta);
		state.apply(skeleton);
		skeleton.setPosition(x, y);
		skeleton.setScale(scale, scale);
		skeleton.getColor().a = alpha;
		skeleton.updateWorldTransform();
		AnimationState.TrackEntry entry = state.getCurrent(0);
		return !manual && (entry == null || (!entry.getLoop() && entry.isComplete()));
	}

	@Override
	public void draw(Batch batch) {
		renderer.draw(batch, skeleton);
	}

	@Override
	public void reset() {
		super.reset();
		AnimationState.TrackEntry entry = state.getCurrent(0);
		if (entry != null)
			entry.setTrackTime(0);
	}

	@Override
	protected void end() {
		super.end();
		if (agentTarget != null)
			Settings.messageDispatcher.dispatchMessage(msgDelay, null, agentTarget, msgId, null);
	}
}
