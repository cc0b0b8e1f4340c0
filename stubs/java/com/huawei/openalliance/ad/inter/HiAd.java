/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

/** The SDK's global settings; the stand-in keeps none. */
public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    public static HiAd getInstance(Context context) { return INSTANCE; }

    public void initLog(boolean enable, int level) { }

    public void enableUserInfo(boolean enable) { }
}
