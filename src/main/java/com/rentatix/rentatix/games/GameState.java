package com.rentatix.rentatix.games;

import java.util.List;

/**
 * A game started by an augmentation, as the native side reports it: it gets score updates and
 * ends, approved by the network or not.
 */
public abstract class GameState {
    protected final List<GameHandler> handlers;
    private int scoreUpdates;
    private boolean ended;
    private boolean approved;

    protected GameState(List<GameHandler> handlers) {
        this.handlers = handlers;
    }

    public void onGameEnded(boolean approvedByNetwork) {
        this.ended = true;
        this.approved = approvedByNetwork;
    }

    public void onScoreUpdated() {
        this.scoreUpdates++;
    }

    public final boolean hasEnded() {
        return this.ended;
    }

    public final boolean isApproved() {
        return this.approved;
    }

    public final int getScoreUpdates() {
        return this.scoreUpdates;
    }
}
