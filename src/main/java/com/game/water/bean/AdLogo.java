package com.game.water.bean;

/**
 * The ad's logo as the hub sends it; nothing reads it yet.
 */
public class AdLogo {
}
