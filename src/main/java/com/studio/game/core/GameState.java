/*
 * Lists the states of the gdx-ai state machine that drives PaoPaoEngine. Each constant's callbacks
 * are empty, and onMessage returns false, so entering a state changes nothing by itself. Other
 * code reads the current state instead; MoveMap, for example, scrolls only in GAME_RUN. GAME_OVER
 * and GAME_PASS use the enum-level enter, and every constant uses the shared exit.
 */
package com.studio.game.core;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

public enum GameState implements State<PaoPaoEngine> {
    GAME_WAIT() {
        @Override
        public void enter(PaoPaoEngine entity) {
        }

        @Override
        public void update(PaoPaoEngine stage) {
        }

        @Override
        public boolean onMessage(PaoPaoEngine entity, Telegram telegram) {
            // Returning false tells the state machine the message went unhandled, so gdx-ai's
            // default machine then offers it to its global state, if any.
            return false;
        }
    },
    GAME_TUTORIAL1() {
        @Override
        public void enter(PaoPaoEngine entity) {
        }

        @Override
        public void update(PaoPaoEngine stage) {
        }

        @Override
        public boolean onMessage(PaoPaoEngine entity, Telegram telegram) {
            return false;
        }
    },
    GAME_TUTORIAL2() {
        @Override
        public void enter(PaoPaoEngine entity) {
        }

        @Override
        public void update(PaoPaoEngine stage) {
        }

        @Override
        public boolean onMessage(PaoPaoEngine entity, Telegram telegram) {
            return false;
        }
    },
    GAME_TUTORIAL3() {
        @Override
        public void enter(PaoPaoEngine entity) {
        }

        @Override
        public void update(PaoPaoEngine stage) {
        }

        @Override
        public boolean onMessage(PaoPaoEngine entity, Telegram telegram) {
            return false;
        }
    },
    GAME_PAUSE() {
        @Override
        public void enter(PaoPaoEngine entity) {
        }

        @Override
        public void update(PaoPaoEngine stage) {
        }

        @Override
        public boolean onMessage(PaoPaoEngine entity, Telegram telegram) {
            return false;
        }
    },
    GAME_RUN() {
        @Override
        public void enter(PaoPaoEngine stage) {
        }

        @Override
        public void update(PaoPaoEngine stage) {
        }

        @Override
        public boolean onMessage(PaoPaoEngine entity, Telegram telegram) {
            return false;
        }

    },
    /**
     * No enter override here, so the empty enum-level enter runs.
     */
    GAME_OVER() {

        @Override
        public void update(PaoPaoEngine stage) {
        }

        @Override
        public boolean onMessage(PaoPaoEngine entity, Telegram telegram) {
            return false;
        }
    },
    GAME_PASS() {

        @Override
        public void update(PaoPaoEngine stage) {

        }

        @Override
        public boolean onMessage(PaoPaoEngine entity, Telegram telegram) {
            return false;
        }
    };

    /**
     * Default enter for the constants that do not override it.
     */
    @Override
    public void enter(PaoPaoEngine entity) {
    }

    @Override
    public void update(PaoPaoEngine entity) {
    }

    /**
     * No constant overrides exit; the state machine calls it when it leaves a state.
     */
    @Override
    public void exit(PaoPaoEngine entity) {
    }

    /**
     * Takes only the telegram, so it is a separate overload and not the State callback that the
     * state machine invokes.
     */
    public boolean onMessage(Telegram telegram) {
        return false;
    }
}
