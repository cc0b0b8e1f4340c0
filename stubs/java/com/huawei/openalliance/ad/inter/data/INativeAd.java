/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getLabel();

    String getDescription();

    List<ImageInfo> getImageInfos();
}
