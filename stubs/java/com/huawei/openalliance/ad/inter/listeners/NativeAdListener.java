/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;
import java.util.Map;

public interface NativeAdListener {
    void onAdsLoaded(Map<String, List<INativeAd>> ads);

    void onAdFailed(int errorCode);
}
