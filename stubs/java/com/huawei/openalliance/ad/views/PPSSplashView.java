/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

/**
 * The splash ad view: loadAd shows the slot's plain ad (or fails with 204 without a slot), and
 * dismisses it after the slogan time plus SHOW_MS.
 */
public class PPSSplashView extends FrameLayout {
    static final long SHOW_MS = 3000;
    private AdSlotParam param;
    private AdListener listener;

    public PPSSplashView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdSlotParam(AdSlotParam param) { this.param = param; }

    public void setSloganResId(int resId) { }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (!HiAdSplash.getInstance(getContext()).isAvailable(param)) {
                    listener.onAdFailedToLoad(204);
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("HUAWEI Ads " + param.getAdIds().get(0));
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.DKGRAY);
                ad.setGravity(Gravity.CENTER);
                addView(ad, new LayoutParams(-1, -1));
                listener.onAdLoaded();
                handler.postDelayed(new Runnable() {
                    public void run() { listener.onAdDismissed(); }
                }, HiAdSplash.getInstance(getContext()).getSloganDefTime() + SHOW_MS);
            }
        });
    }
}
