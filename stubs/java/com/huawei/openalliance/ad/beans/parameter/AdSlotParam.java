/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.beans.parameter;

import java.util.List;

/** An ad request: the slot ids, device type, orientation (1 portrait, 0 landscape), test flag. */
public class AdSlotParam {
    private final List<String> adIds;
    private final int orientation;

    private AdSlotParam(Builder b) {
        adIds = b.adIds;
        orientation = b.orientation;
    }

    public List<String> getAdIds() { return adIds; }

    public int getOrientation() { return orientation; }

    public static class Builder {
        private List<String> adIds;
        private int orientation = 1;

        public Builder setAdIds(List<String> adIds) { this.adIds = adIds; return this; }

        public Builder setDeviceType(int deviceType) { return this; }

        public Builder setOrientation(int orientation) { this.orientation = orientation; return this; }

        public Builder setTest(boolean test) { return this; }

        public AdSlotParam build() { return new AdSlotParam(this); }
    }
}
