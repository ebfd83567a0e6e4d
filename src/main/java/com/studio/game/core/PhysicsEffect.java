/*
 * Runs a Box2D world for items that fly off the board. initWorld must be called first to build the
 * camera, world, contact listener and boundary edges, and the add methods then launch bodies into
 * that world. Inputs are divided by SC, so a screen 480 units wide becomes a world 6 units wide.
 * Each update steps the world and then drains deadBodies, which the contact listener fills when a
 * body leaves the bottom edge; Box2D does not allow bodies to be destroyed during a step, so
 * removal waits until the step ends.
 */
package com.studio.game.core;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.studio.game.res.AnimationCenter;

import java.util.Random;

public class PhysicsEffect {

	/**
	 * Screen units per world unit; every position and size passed in is divided by this.
	 */
	private static final float SC = 80f;
	private Fixture groundFixture;
	private static long time = 0;
	/**
	 * Ground fixtures use mask -1 and collide with everything, while balls mask only
	 * CATEGORY_GROUND, so balls never collide with each other.
	 */
	private final short CATEGORY_GROUND = 0x1, CATEGORY_BALL = 0x2;
	Random random = new Random();
	private Camera camera;
	private World world;
	Box2DDebugRenderer renderer = new Box2DDebugRenderer();
	private PaoPaoEngine stage;
	private AnimationCenter center;
	/**
	 * Reused buffer that clearWorld fills from world.getBodies.
	 */
	Array<Body> bodies = new Array<Body>();
	/**
	 * Bodies queued by endContact are destroyed in removeDead after the step; clearWorld also
	 * queues and destroys bodies here.
	 */
	Array<Body> deadBodies = new Array<Body>();

	public PhysicsEffect() {
	}

	public void setCenter(AnimationCenter center, PaoPaoEngine stage) {
		this.center = center;
		this.stage = stage;

	}

	/**
	 * Item bodies are destroyed and their items removed before the native world and the debug
	 * renderer are freed.
	 */
	public void dispose() {
		reset();
		world.dispose();
		renderer.dispose();

	}

	public void initWorld(float width, float height) {
		width = width / SC;
		height = height / SC;
		camera = new OrthographicCamera(width, height);
		camera.position.set(width / 2, height / 2, 0f);
		camera.update();
		// Gravity pulls 12 units per second squared downward, and sleeping is enabled so resting
		// bodies stop being simulated.
		world = new World(new Vector2(0f, -12f), true);
		world.setContactListener(new ContactListener() {

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}

			@Override
			public void endContact(Contact contact) {
				// a body leaving the bottom edge is queued for removal
				if (groundFixture != null) {
					// Either fixture of the contact may be the bottom edge, so both orders are
					// checked and the body on the other side is queued.
					if (groundFixture.equals(contact.getFixtureB())) {
						Body body = contact.getFixtureA().getBody();
						deadBodies.add(body);
					}
					if (groundFixture.equals(contact.getFixtureA())) {
						Body body = contact.getFixtureB().getBody();
						deadBodies.add(body);
					}
				}
			}

			@Override
			public void beginContact(Contact contact) {
			}
		});
		BodyDef bd = new BodyDef();
		Body ground = world.createBody(bd);
		EdgeShape shape = new EdgeShape();
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = 5000;
		fd.friction = 1f;
		fd.restitution = 0.6f;
		fd.filter.categoryBits = CATEGORY_GROUND;
		fd.filter.maskBits = -1;
		// The bottom edge sits 0.75 units above the lower border, while the side edges run from 0
		// to the full height.
		float groundH = 0.75f;
		// bottom
		shape.set(new Vector2(0, groundH), new Vector2(width, groundH));
		// Only the bottom fixture is kept, because endContact compares against it; the side and
		// top edges reuse the same definition but never queue bodies.
		groundFixture = ground.createFixture(fd);
		// left
		shape.set(new Vector2(0, 0), new Vector2(0, height));
		ground.createFixture(fd);
		// right
		shape.set(new Vector2(width, 0), new Vector2(width, height));
		ground.createFixture(fd);
		// top
		shape.set(new Vector2(0, height), new Vector2(width, height));
		ground.createFixture(fd);

		// Box2D clones the shape into each fixture it creates, so the shape can be freed once all
		// four edges exist.
		shape.dispose();

	}

	public void addBasket(float x, float y) {
		x = x / SC;
		y = y / SC;
		// Three edges form an open-topped box 1.55 units square with its lower-left corner at the
		// scaled point: left wall, floor, then right wall.
		Vector2[] vertices = new Vector2[] { new Vector2(x, 1.55f + y),
				new Vector2(x, y), new Vector2(1.55f + x, y),
				new Vector2(1.55f + x, 1.55f + y) };
		BodyDef bd = new BodyDef();
		Body basket = world.createBody(bd);
		EdgeShape shape = new EdgeShape();
		shape.set(vertices[0], vertices[1]);
		basket.createFixture(shape, 1.0f);
		shape.set(vertices[1], vertices[2]);
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		// Only the floor gets zero restitution, so items landing in the basket do not bounce off
		// it.
		fd.restitution = 0.0f;
		basket.createFixture(fd);
		shape.set(vertices[2], vertices[3]);
		basket.createFixture(shape, 1.0f);
		shape.dispose();
	}

	public Body addBallFall(float x, float y) {
		CircleShape circleShape = new CircleShape();
		// A radius of 0.2875 world units is 23 screen units at the scale of 80.
		circleShape.setRadius(0.2875f);
		FixtureDef fd = new FixtureDef();
		fd.shape = circleShape;
		fd.density = 50f;
		fd.friction = 1f;
		fd.filter.categoryBits = CATEGORY_BALL;
		fd.filter.maskBits = CATEGORY_GROUND;
		fd.restitution = 0.5f;
		// Same fixture as addReward, but addBallItem launches the body upward at 2 to 3 units per
		// second instead of 10 to 12.
		Body body = addBallItem(circleShape, new Vector2(x / SC, y / SC),
				BodyDef.BodyType.DynamicBody, fd);
		circleShape.dispose();
		return body;
	}

	public Body addBallItem(Shape shape, Vector2 pos, BodyDef.BodyType type,
			FixtureDef fd) {
		BodyDef bd = new BodyDef();
		bd.bullet = true;
		bd.position.set(pos.x, pos.y);
		bd.type = type;
		bd.allowSleep = true;
		Body body = world.createBody(bd);
		// MathUtils.random with int bounds is inclusive, so the horizontal speed is an integer
		// from -3 to 3 and the vertical speed is 2 or 3.
		body.setLinearVelocity(MathUtils.random(-3, 3), MathUtils.random(2, 3));
		body.setBullet(false);
		body.createFixture(fd);
		return body;
	}

	public Body addReward(float x, float y) {
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(0.2875f);
		FixtureDef fd = new FixtureDef();
		fd.shape = circleShape;
		fd.density = 50f;
		fd.friction = 1f;
		fd.filter.categoryBits = CATEGORY_BALL;
		fd.filter.maskBits = CATEGORY_GROUND;
		fd.restitution = 0.5f;
		Body body = addShape(circleShape, new Vector2(x / SC, y / SC),
				BodyDef.BodyType.DynamicBody, fd);
		circleShape.dispose();
		return body;
	}

	public Body addShape(Shape shape, Vector2 pos, BodyDef.BodyType type, FixtureDef fd) {
		BodyDef bd = new BodyDef();
		bd.bullet = true;
		bd.position.set(pos.x, pos.y);
		bd.type = type;
		bd.allowSleep = true;
		Body body = world.createBody(bd);
		// The upward speed is 10, 11 or 12, a much higher launch than addBallItem gives.
		body.setLinearVelocity(MathUtils.random(-3, 3), MathUtils.random(10, 12));
		body.setBullet(false);
		body.createFixture(fd);
		return body;
	}

	private void reset() {
		clearWorld(true);
	}

	/**
	 * Only bodies whose user data is a PaoPaoItem are considered; walls and baskets are kept. Any
	 * pending queue is cleared first so it is not destroyed twice, and destroying a body that
	 * rests on the bottom edge fires endContact, so the listener is removed first too.
	 */
	private void clearWorld(boolean clearall) {
		world.setContactListener(null);
		world.getBodies(bodies);
		deadBodies.clear();
		for (int i = 0; i < bodies.size; i++) {
			Body b = bodies.get(i);
			if (b == null || b.getUserData() == null) {
				continue;
			}
			if (b.getUserData() instanceof PaoPaoItem) {
				PaoPaoItem item = (PaoPaoItem) b.getUserData();
				// When clearall is false, only items whose isRemovePos accepts the body's current
				// height are queued.
				if (clearall || item.isRemovePos(b.getPosition().y)) {
					deadBodies.add(b);
				}
			}
		}
		Body body = null;
		for (int i = 0; i < deadBodies.size; i++) {
			body = deadBodies.get(i);
			// The user data is read before destroyBody, since the body must not be used after it
			// is destroyed.
			PaoPaoItem item = (PaoPaoItem) body.getUserData();
			world.destroyBody(body);
			if (item != null)
				item.remove();
		}
	}

	private void removeDead() {
		Body body = null;
		// Each queued body is destroyed and its item removed; the item is then scored at a fixed
		// 100, added as a step on the screen and passed to addScore and addBlast.
		for (int i = 0; i < deadBodies.size; i++) {
			body = deadBodies.get(i);
			PaoPaoItem item = (PaoPaoItem) body.getUserData();
			world.destroyBody(body);
			item.remove();
			item.baseScore = 100;
			stage.screen.addStep(item.baseScore);
			center.addScore(item, 0, 0, null);
			center.addBlast(item);
		}
		// Emptying the queue keeps the same bodies from being destroyed again on the next update.
		deadBodies.clear();
	}

	public void update(float delta) {
		// Runs two velocity and two position iterations; bodies queued by endContact during this
		// step are removed right after it.
		world.step(delta, 2, 2);
		removeDead();
	}

	public void draw() {
		// Draws fixture outlines through the camera from initWorld, which covers the whole world
		// in world units.
		renderer.render(world, camera.combined);
	}

}
