package com.game.water.ui;

import com.game.water.h5.H5Activity;

/**
 * WaterProxy's landing page: the same page as H5Activity, under the name WaterProxy starts.
 */
public class WaterActivity extends H5Activity {
}
