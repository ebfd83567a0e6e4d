/*
 * Static hit tests for bubbles, using either squared center distance or libGDX Circle overlap and
 * containment. The overloads compare two items, a circle with one item, or a circle with every
 * cell of a map's grid. The Circle fields are shared scratch objects, so the methods that use them
 * must not run on several threads at once.
 */
package com.studio.game.core;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

/**
 * 碰撞检测测试工具
 */
public class CollisionTool {

    /**
     * 炮泡炮泡之间碰撞
     * @param groupItem 当前使用的泡泡，判断该泡泡是否可以合并进入组
     * @param stageItem 已经存在于场景中的泡泡
     */
    public static boolean paopaoCollision(PaoPaoItem groupItem, PaoPaoItem stageItem) {
        Vector2 pao1 = groupItem.getCenter();
        // Adds the parent's y offset so the group item's center is compared in the same frame as
        // the stage item's center.
        pao1.add(0, groupItem.getParent().getY());
        Vector2 pao2 = stageItem.getCenter();
        // 2025 is 45 squared, so a hit means the centers are under 45 apart; for example, dx 30
        // and dy 33 give 900 + 1089 = 1989, which is a hit.
        if ((pao1.x - pao2.x) * (pao1.x - pao2.x) + (pao1.y - pao2.y) * (pao1.y - pao2.y) < 2025) {
            return true;
        }
        return false;
    }

    private static Circle circles1 = new Circle();
    private static Circle circles2 = new Circle();

    /**
     * 供炮泡方获取泡泡碰撞点位置
     */
    public static boolean paopaoCollision(float x, float y, float rad, PaoPaoItem stageItem) {
        circles1.setPosition(x, y);
        circles1.radius = rad;
        Vector2 pao1 = stageItem.getToParentCenter();
        circles2.setPosition(pao1.x, pao1.y);
        circles2.radius = 23;
        // The result is true only if the bubble of radius 23 lies wholly inside the given circle,
        // which needs rad of at least 23; with rad 50 the centers must be within 27.
        return circles1.contains(circles2);
    }

    private static Circle bubbleCircle = new Circle();

    /**
     * @param circle 发射出来的泡泡
     * @param map    当前已经存在于map中的泡泡
     */
    public static boolean paopaoCollision(Circle circle, PaoPaoMap map) {
        PaoPaoItem[][] items = map.getData();
        // Checks row by row and returns at the first hit; null cells are skipped, and an empty
        // grid gives false.
        for (int i = 0; i < items.length; i++) {
            for (int j = 0; j < items[i].length; j++) {
                if (items[i][j] != null) {
                    bubbleCircle.set(items[i][j].getCenter().x, items[i][j].getCenter().y, 23);
                    // Any overlap is a hit: a radius-16 ball and a radius-23 bubble touch when their
                    // centers are under 39 apart.
                    if (bubbleCircle.overlaps(circle)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean paopaoCollisionYC(PaoPaoItem groupItem, PaoPaoItem shootItem) {
        boolean hit = false;
        Vector2 pao1 = groupItem.getCenter();
        // Without a parent, this gives false without testing.
        if (groupItem.getParent()!=null) {
            pao1.add(0, groupItem.getParent().getY());
            Vector2 pao2 = shootItem.getCenter();
            if ((pao1.x - pao2.x) * (pao1.x - pao2.x) + (pao1.y - pao2.y) * (pao1.y - pao2.y) < 2025) {
                hit = true;
            }else {
                hit = false;
            }
            if (hit) {
                // Second stage: the group item must also lie within 24 (576 = 24 squared) of the
                // shot item's nextPos.
                pao2 = shootItem.nextPos;
                if ((pao1.x - pao2.x) * (pao1.x - pao2.x) + (pao1.y - pao2.y) * (pao1.y - pao2.y) < 576) {
                    hit = true;
                }else {
                    hit = false;
                }
            }
        }
        return hit;
    }


    public static boolean paopaoCollision2(PaoPaoItem stageItem, PaoPaoItem groupItem) {
        Vector2 pao1 = groupItem.getCenter();
        pao1.add(0, groupItem.getParent().getY());
        Vector2 pao2 = stageItem.getCenter();

        // 2116 is 46 squared, a slightly wider range than the 45 in the first overload.
        if ((pao1.x - pao2.x) * (pao1.x - pao2.x) + (pao1.y - pao2.y) * (pao1.y - pao2.y) < 2116) {
            return true;
        }
        return false;
    }
}
