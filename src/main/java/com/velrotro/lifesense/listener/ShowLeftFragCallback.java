package com.velrotro.lifesense.listener;

/**
 * show the left fragment callback
 *
 */
public interface ShowLeftFragCallback {
    /**
     * Takes no arguments, so the implementer reads whatever state it needs.
     */
    void updateLeftFrag();
}
