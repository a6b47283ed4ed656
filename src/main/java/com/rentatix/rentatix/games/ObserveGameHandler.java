package com.rentatix.rentatix.games;

import java.util.List;

/**
 * A game the user watches (any scene but 1).
 */
public class ObserveGameHandler extends GameState {
    public ObserveGameHandler(List<GameHandler> handlers) {
        super(handlers);
    }
}
