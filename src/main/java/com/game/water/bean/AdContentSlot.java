package com.game.water.bean;

/**
 * A content slot as the hub sends it; nothing reads it yet.
 */
public class AdContentSlot {
}
