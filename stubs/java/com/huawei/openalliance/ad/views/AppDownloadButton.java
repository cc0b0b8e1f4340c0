/* Stand-in for Huawei's ads SDK (com.huawei.openalliance.ad), which no registry serves: the members
 * the project calls, written from its callers; the ads are plain placeholders (see NativeAdLoader). */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The download button of an app ad; the stand-in's plain ads are no apps. */
public class AppDownloadButton extends Button {
    public AppDownloadButton(Context context, AttributeSet attrs) { super(context, attrs); }

    public void refreshStatus() { }
}
