package com.ms.awt;

/**
 * Stand-in for com.ms.awt.WHeavyPeer of the Microsoft VM (the peer of a native window), which no
 * registry serves. Only the member the tree names: the window handle.
 */
public interface WHeavyPeer {
    int gethwnd();
}
