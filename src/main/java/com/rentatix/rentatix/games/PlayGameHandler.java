package com.rentatix.rentatix.games;

import java.util.List;

/**
 * A game the user plays (scene 1).
 */
public class PlayGameHandler extends GameState {
    public PlayGameHandler(List<GameHandler> handlers) {
        super(handlers);
    }
}
