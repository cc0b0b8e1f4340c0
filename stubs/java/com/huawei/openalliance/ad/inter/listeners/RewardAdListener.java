/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.IRewardAd;

import java.util.List;
import java.util.Map;

public interface RewardAdListener {
    void onAdsLoaded(Map<String, List<IRewardAd>> ads);

    void onAdFailed(int errorCode);
}
