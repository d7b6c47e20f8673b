/*
 * Server environments of the player, each with a fixed type that indexes the host arrays in
 * HostConfig.
 */
package com.zenberix.wzzbvideoplayer.constant;

/**
 * Server environment of the player; getType() indexes the host tables (test, beta, production).
 */
public enum PlayerEnv {
    /**
     * A new constant needs an entry at its type in every host array, or the host lookup runs out
     * of bounds.
     */
    TEST(0), BETA(1), PROD(2);

    private final int type;

    PlayerEnv(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
