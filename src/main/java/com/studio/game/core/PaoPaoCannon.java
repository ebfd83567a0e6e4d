/*
 * Cannon actor that aims toward the finger, keeps a two-bubble queue and holds at most one fired
 * bubble at a time. updateShootBullet(true) must run first to place the sprites and fill the queue
 * with two random bubbles. Shoot moves the front queued bubble into bulletList and refills the
 * queue through updateShootBullet(false). nextShoot empties bulletList so the next Shoot can fire.
 */
package com.studio.game.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.Tool;
import com.my.ui.core.tool.ZGdx;
import com.studio.game.res.PaoPaoPool;

public class PaoPaoCannon extends Actor {
    private Sprite pedestal;
    private Sprite cannon;

    private Vector2 initVector2;
    /**
     * Holds the bubble in flight; only Shoot adds to it, and only when it is empty.
     */
    private Array<PaoPaoItem> bulletList = new Array<PaoPaoItem>();
    private Array<PaoPaoItem> waitShootList = new Array<PaoPaoItem>();

    /**
     * Center of the preview slot for the second queued bubble.
     */
    private Vector2 next = new Vector2(160, 190);

    public PaoPaoCannon(Vector2 vector2) {
        initVector2 = vector2;
    }

    public void setPedestal(Sprite pedestal) {
        this.pedestal = pedestal;
    }

    public void setCannon(Sprite cannon) {
        this.cannon = cannon;
    }

    public PaoPaoItem getBullet() {
        return bulletList.size > 0 ? bulletList.get(0) : null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        pedestal.draw(batch);
        cannon.draw(batch);
        int i = 0, len = bulletList.size;
        for (i = 0; i < len; i++) {
            bulletList.get(i).draw(batch, 1);
        }
        for (i = 0; i < waitShootList.size; i++) {
            waitShootList.get(i).draw(batch, 1);
        }
    }

    public void Shoot() {
        // A shot is ignored while a bubble is still in flight.
        if (bulletList.size <= 0) {
            ZGdx.Res.SOUND.playSound(0);
            PaoPaoItem item = waitShootList.get(0);
            Tool.center(item, initVector2);
            // The cannon sprite stores the aim angle plus 180, so this gives the bubble the aim
            // angle itself.
            item.setRotation(cannon.getRotation() - 180);
            item.updateBeginPosition();
            bulletList.add(item);
            updateShootBullet(false);
        }
    }

    public void updateShootBullet(boolean init) {
        if (init) {
            Tool.center(pedestal, initVector2.x, initVector2.y - 60);
            cannon.setOrigin(cannon.getWidth() / 2, cannon.getHeight() / 2 - 20);
            Tool.center(cannon, initVector2.x, initVector2.y + 21);
            waitShootList.clear();
            // MathUtils.random(5) returns 0 to 5 inclusive, so id runs from 1 to 6 and
            // PaoPaoPool.PAOPAO needs index 6.
            int id = MathUtils.random(5) + 1;
            PaoPaoItem item = PaoPaoPool.PAOPAO[id].obtain();
            item.setId(id, 0, 0);
            Tool.center(item, initVector2);
            waitShootList.add(item);

            id = MathUtils.random(5) + 1;
            item = PaoPaoPool.PAOPAO[id].obtain();
            item.setId(id, 0, 0);
            item.setPosition(initVector2.x - 100, initVector2.y);
            Tool.center(item, next);
            waitShootList.add(item);

        } else {
            // Promotes the preview bubble to the muzzle slot, then fills the preview slot with a
            // new random one; both slots must already exist from the init call.
            waitShootList.set(0, waitShootList.get(1));
            Tool.center(waitShootList.get(0), initVector2);

            int id = MathUtils.random(5) + 1;
            PaoPaoItem item = PaoPaoPool.PAOPAO[id].obtain();
            item.setId(id, 0, 0);
            Tool.center(item, next);
            waitShootList.set(1, item);
        }
    }

    /**
     * 根据用户手指方向来改变炮口方向
     *
     * @param v 手指位置
     */
    public void changeDegress(Vector2 v) {
        // Angle of the finger seen from the muzzle point; adding 90 degrees makes straight up 180,
        // right 90 and left 270.
        float radians = MathUtils.atan2(v.y - initVector2.y, v.x - initVector2.x);//弧度
        float degrees = (radians * 180 / 3.1415926f) + 90;//角度
        // Limits the aim to 95..265: a finger to the right at 90 becomes 95, and points at or
        // below the muzzle on the left side, which give 0 or less, become 265.
        if (degrees < 95 && degrees > 0) {//最小95度
            degrees = 95;
        }
        if (degrees > 265 || degrees <= 0) {
            degrees = 265;
        }
        cannon.setRotation(degrees + 180);
    }


    public void nextShoot() {
        // Clears the flight slot so Shoot is allowed again; the bubble is not returned to its pool
        // here.
        bulletList.clear();
    }

}
