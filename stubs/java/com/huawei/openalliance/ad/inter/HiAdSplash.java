/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

/** Splash ads: one is available for a request naming a slot id. */
public class HiAdSplash {
    private static final HiAdSplash INSTANCE = new HiAdSplash();
    private int sloganDefTime;

    public static HiAdSplash getInstance(Context context) { return INSTANCE; }

    public void setSloganDefTime(int ms) { sloganDefTime = ms; }

    public int getSloganDefTime() { return sloganDefTime; }

    public boolean isAvailable(AdSlotParam param) {
        return param != null && param.getAdIds() != null && NativeAdLoader.validIds(param.getAdIds().toArray(new String[0])).length > 0;
    }
}
