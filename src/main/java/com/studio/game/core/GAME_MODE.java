package com.studio.game.core;

/**
 * The goal a level is played for.
 */
public enum GAME_MODE {
    CLEAR_ALL, //消除所有
    COLLECT_C,//收集指定颜色
    RESCUE_X//抢救指定泡泡
}
