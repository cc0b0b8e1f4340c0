/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.inter;

import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

public interface INativeAdLoader {
    void setListener(NativeAdListener listener);

    void loadAds(int deviceType, boolean test);

    void enableDirectReturnVideoAd(boolean enable);
}
