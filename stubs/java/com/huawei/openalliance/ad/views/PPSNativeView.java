/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

/** The container of a native ad: a tap on it is the ad's click. */
public class PPSNativeView extends RelativeLayout {
    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    private INativeAd nativeAd;

    public PPSNativeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void register(INativeAd ad) { nativeAd = ad; }

    /** False: the plain ads have no app to download. */
    public boolean register(AppDownloadButton button) { return false; }

    public void setOnNativeAdClickListener(final OnNativeAdClickListener listener) {
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (nativeAd != null) listener.onClick(v);
            }
        });
    }
}
