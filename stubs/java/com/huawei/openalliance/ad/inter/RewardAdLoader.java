/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Loads one plain reward ad per slot id (see RewardAd); none without a slot id (code 204). */
public class RewardAdLoader implements IRewardAdLoader {
    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) { this.adIds = adIds; }

    public void setListener(RewardAdListener listener) { this.listener = listener; }

    public void loadAds(int deviceType, boolean test) {
        final String[] ids = NativeAdLoader.validIds(adIds);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (ids.length == 0) { listener.onAdFailed(NativeAdLoader.NO_AD); return; }
                Map<String, List<IRewardAd>> ads = new HashMap<String, List<IRewardAd>>();
                for (String id : ids) ads.put(id, Collections.<IRewardAd>singletonList(new RewardAd(id)));
                listener.onAdsLoaded(ads);
            }
        });
    }
}
