/*
 * Shows an ad dialog at half the display width and 70% of its height, using only the second
 * template image. It inflates the layout, wires the close button and the ad area, sizes the
 * window, then downloads the image. The ScreenCallback hears of exposure or prepared-failed from
 * the download, and of close or click from onClick. Clicks on the ad area also go to
 * HubProxy.clicked; no touch coordinates are recorded.
 */
package com.game.water.hub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.water.bean.Template;
import com.game.water.callback.ScreenCallback;
import com.game.water.imageutil.AsyncImageLoader;
import com.game.water.utils.Resource;

public class HubDialogV extends Dialog implements View.OnClickListener {
    private ImageView hubLabel;
    private Button mCloseBtn;
    private FrameLayout hubLayout;
    private ScreenCallback mScreenCallback;
    private View mView;
    private Context mContext;


    /**
     * The context must be an Activity for the cast in initDialog.
     */
    public HubDialogV(Context context, Template template, ScreenCallback creenCallback) {
        super(context, Resource.getStyle_hub_BaseDialog(context));
        mContext = context;
        mScreenCallback = creenCallback;
        initDialog(template);
    }

    private void initDialog(Template template) {
        mView = LayoutInflater.from(mContext).inflate(Resource.getLayout_vscreen_dialog(mContext), null);
        hubLabel = (ImageView)mView.findViewById(Resource.getId(mContext, "hubv_image"));
        mCloseBtn = (Button)mView.findViewById(Resource.getId(mContext, "hubv_close"));
        mCloseBtn.setOnClickListener(this);
        hubLayout= ((FrameLayout) mView.findViewById(Resource.getId(mContext, "hubv_layout")));
        hubLayout.setOnClickListener(this);

        setContentView(mView);

        Window dialogWindow = getWindow();
        Activity mActivity = (Activity) mContext;
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Truncated to int: on a 1080 x 1920 display this gives a height of 1344 and a width of
        // 540.
        p.height = (int) (d.getHeight() * 0.7);
        p.width = (int) (d.getWidth() * 0.5);
        dialogWindow.setAttributes(p);
        // Uses the second image; without at least two images it reports prepared-failed.
        if (template.getImages() != null && template.getImages().length >= 2) {
            setImage(template.getImages()[1]);
        } else {
            mScreenCallback.onScreenPreparedFailed("获取广告失败!");
        }

    }

    public void setImage(String labelUrl) {
        // Builds its own loader through the constructor rather than getInstance, then sets it to
        // cache files under the app cache dir.
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader(mContext);
        asyncImageLoader.setCache2File(true);//缓存到文件
        asyncImageLoader.setCachedDir(mContext.getCacheDir().getAbsolutePath());
        // A non-null bitmap is shown and reported as exposure; a null one reports prepared-failed.
        asyncImageLoader.downloadImage(labelUrl, true, new AsyncImageLoader.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                if (bitmap != null) {
                    hubLabel.setImageBitmap(bitmap);
                    mScreenCallback.onScreenExposure();
                }else {
                    System.out.println("图片下载失败");
                    mScreenCallback.onScreenPreparedFailed("获取广告失败!");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both branches dismiss first; only the ad area calls HubProxy.clicked before the
        // callback.
        if(v == mCloseBtn) {
            this.dismiss();
            mScreenCallback.onScreenClosed();
        }else if(v == hubLayout) {
            dismiss();
            HubProxy.clicked();
            mScreenCallback.onScreenClicked();
        }
    }

}
