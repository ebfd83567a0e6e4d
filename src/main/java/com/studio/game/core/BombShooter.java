/*
 * Flies a bomb ball along a path from a ShootLineEngene, leaves a particle trail behind it, and
 * bombs the map where the ball hits. shootBullet copies reSprite into bullet and starts the
 * engine. Each update then advances the live effects, adds one trail effect at the ball, steps the
 * engine and tests a radius-16 circle against the map's bubbles. A hit or a speed at or below zero
 * calls map.bomb and frees every trail effect. If the engine reports dead first, the ball just
 * vanishes with no bomb.
 */
package com.studio.game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.ShootLineEngene;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.Tool;
import com.studio.game.GameConstant;

public class BombShooter extends Image {
    private Sprite bullet;//发射出来的球
    private Sprite reSprite;
    /**
     * Initial speed handed to lineEngine.begin on each shot.
     */
    private final int INIT_SPEED = 1200;
    private ShootLineEngene lineEngine;
    private Circle circle;
    private float poolTime;
    private PaoPaoMap map;

    private ParticleEffect effect;
    private ParticleEffectPool pool;
    private Array<ParticleEffectPool.PooledEffect> effects;
    public BombShooter(PaoPaoMap map, SimpleAssetManager assetManager) {
        this.lineEngine = new ShootLineEngene(13, 0, 467, GameConstant.CAMERA_HEIGHT1);
        this.circle = new Circle();
        this.poolTime = 0;
        this.map = map;

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/particle/ball_heavy"), assetManager.getTextureAtlas("Stage"), "");
        // Starts with room for one effect and keeps at most two freed effects for reuse; the pool
        // creates more when needed.
        pool = new ParticleEffectPool(effect, 1, 2);
        effects = new Array<>();
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * 发射炸弹球
     */
    public void shootBullet() {
        // If reSprite is null, bullet stays null and update does nothing, so a sprite must be set
        // before shooting.
        this.bullet = reSprite;
        this.lineEngine.begin(100, 100, INIT_SPEED, 30);
    }

    public void update(float delta) {
        int i = 0;
        // Walks every live effect and frees each finished one; decrementing i after removeIndex
        // keeps the element that shifted into slot i from being skipped.
        for (i=0;i<effects.size;i++){//这是粒子特效
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.update(delta);
            if (effect.isComplete()){
                effect.free();
                effects.removeIndex(i--);
            }
        }
        if (bullet != null) {
            poolTime += delta;
            // One new effect is spawned per frame while the ball flies, so the trail's length
            // follows the frame count.
            ParticleEffectPool.PooledEffect eff = pool.obtain();
            eff.setPosition(lineEngine.bulletPos.x, lineEngine.bulletPos.y);
            effects.add(eff);

            this.lineEngine.updateSpeedAcc(delta);
            Tool.center(bullet, lineEngine.bulletPos.x, lineEngine.bulletPos.y);
            circle.set(lineEngine.bulletPos.x, lineEngine.bulletPos.y, 16);
            if (lineEngine.isDead()) {
                bullet = null;
            } else {
                // Shifts the test circle by the map's current y so it is compared in the map's
                // scrolling frame.
                circle.y -= map.getY();
                if (CollisionTool.paopaoCollision(circle, map) || lineEngine.getSpeed()<=0){
                    bullet = null;
                    map.bomb( lineEngine.bulletPos.x, lineEngine.bulletPos.y, true, 0, 0);
                    // Once the ball explodes, every trail effect still alive is returned to the
                    // pool and the list is emptied.
                    for (i=0;i<effects.size;i++){
                        ParticleEffectPool.PooledEffect effect = effects.get(i);
                        effect.free();
                    }
                    effects.clear();
                }
            }
        }
    }

    public Sprite getReSprite() {
        return reSprite;
    }

    public void setReSprite(Sprite reSprite) {
        this.reSprite = reSprite;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (bullet != null) {
            // Draws the ball, then the trail over it, then the Image itself on top.
            bullet.draw(batch, parentAlpha);
        }
        for (int i=0;i<effects.size;i++){
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.draw(batch);
        }
        super.draw(batch, parentAlpha);
    }

    public Sprite getBullet() {
        return bullet;
    }

    public void setBullet(Sprite bullet) {
        this.bullet = bullet;
    }
}
