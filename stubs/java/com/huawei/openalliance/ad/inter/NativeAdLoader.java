/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one plain ad per slot id: a title, a label, a sentence and a placeholder image that the
 * stand-in server serves (http://localhost/hiad/SLOT.png). A request without a slot id gets no ad (code 204).
 * Answers on the main thread, as the SDK does.
 */
public class NativeAdLoader implements INativeAdLoader {
    public static final int NO_AD = 204;
    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) { this.adIds = adIds; }

    public void setListener(NativeAdListener listener) { this.listener = listener; }

    public void enableDirectReturnVideoAd(boolean enable) { }

    public void loadAds(int deviceType, boolean test) {
        final String[] ids = validIds(adIds);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (ids.length == 0) { listener.onAdFailed(NO_AD); return; }
                Map<String, List<INativeAd>> ads = new HashMap<String, List<INativeAd>>();
                for (String id : ids) ads.put(id, Collections.<INativeAd>singletonList(new PlainAd(id)));
                listener.onAdsLoaded(ads);
            }
        });
    }

    static String[] validIds(String[] ids) {
        List<String> out = new ArrayList<String>();
        if (ids != null) for (String id : ids) if (id != null && id.trim().length() > 0) out.add(id.trim());
        return out.toArray(new String[0]);
    }

    /** A plain ad of a slot. */
    static class PlainAd implements INativeAd {
        final String slot;

        PlainAd(String slot) { this.slot = slot; }

        public String getTitle() { return "HUAWEI Ads " + slot; }

        public String getLabel() { return "广告"; }

        public String getDescription() { return "A plain placeholder ad of the stand-in."; }

        public List<ImageInfo> getImageInfos() {
            return Collections.singletonList(new ImageInfo("http://localhost/hiad/" + slot + ".png"));
        }
    }
}
