package com.rentatix.rentatix.games;

/**
 * Something told about the game played inside an augmentation. Kept by the tracker in the list
 * handed to each game.
 */
public interface GameHandler {
}
