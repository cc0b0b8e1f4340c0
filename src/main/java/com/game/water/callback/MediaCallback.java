package com.game.water.callback;

/**
 * 视频广告的回调 (HubProxy.showMedia takes it; nothing calls it yet)
 */
public interface MediaCallback {
}
