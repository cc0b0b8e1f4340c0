/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

/**
 * A plain reward ad: a full-screen dialog standing for the video, with a close button. Shown on
 * show(); the reward and completion come when the video's PLAY_MS have run; tapping the ad is a
 * click; closing reports closed (before the end: no reward).
 */
class RewardAd implements IRewardAd {
    static final long PLAY_MS = 5000;
    private final String slot;

    RewardAd(String slot) { this.slot = slot; }

    public void show(Activity activity, final IRewardAdStatusListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView video = new TextView(activity);
        video.setText("HUAWEI Ads " + slot);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.DKGRAY);
        video.setGravity(Gravity.CENTER);
        root.addView(video, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(activity);
        close.setText("关闭");
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable completed = new Runnable() {
            public void run() {
                listener.onRewarded();
                listener.onAdCompleted();
            }
        };
        video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { listener.onAdClicked(); }
        });
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handler.removeCallbacks(completed);
                dialog.dismiss();
                listener.onAdClosed();
            }
        });
        dialog.show();
        listener.onAdShown();
        handler.postDelayed(completed, PLAY_MS);
    }
}
