/*
 * Shows an ad as a dialog sized to 80% of the display width and 88% of its height, with the first
 * template image and a prefixed headline. Construction inflates the layout, wires the close button
 * and the ad area, sizes the window, then starts the image download. The ScreenCallback hears of
 * exposure or prepared-failed from the download, and of close or click from onClick. Touches on
 * the ad area send press and release coordinates to HubProxy.touched.
 */
package com.game.water.hub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.water.bean.Template;
import com.game.water.callback.ScreenCallback;
import com.game.water.imageutil.AsyncImageLoader;
import com.game.water.utils.LogUtils;
import com.game.water.utils.Resource;

public class HubDialogB extends Dialog implements View.OnClickListener, View.OnTouchListener {
    private ImageView hubLabel;
    private Button hubClose;
    private TextView hubTitle;
    private Button mCloseBtn;
    private FrameLayout hubLayout;
    private ScreenCallback mScreenCallback;
    private View mView;
    private Context mContext;
    /**
     * Raw screen coordinates of the last press and release on the ad area; kept in fields so the
     * ACTION_DOWN values survive until ACTION_UP arrives.
     */
    float beginX = 0;
    float beginY = 0;
    float endX = 0;
    float endY = 0;

    /**
     * The context must be an Activity, because initDialog casts it to read the display size.
     */
    public HubDialogB(Context context, Template template , ScreenCallback creenCallback) {
        super(context, Resource.getStyle_hub_BaseDialog(context));
        mContext = context;
        mScreenCallback = creenCallback;
        initDialog(template);
    }

    private void initDialog(Template template) {
        LogUtils.i("HubDialogB initDialog");
        mView = LayoutInflater.from(mContext).inflate(Resource.getLayout_bscreen_dialog(mContext), null);
        hubLabel = (ImageView)mView.findViewById(Resource.getId(mContext, "hubb_image"));
        hubTitle = (TextView) mView.findViewById(Resource.getId(mContext, "hubb_add_text"));
        hubClose = (Button)mView.findViewById(Resource.getId(mContext, "hubb_close"));
        hubClose.setOnClickListener(this);
        hubLayout= ((FrameLayout) mView.findViewById(Resource.getId(mContext, "hubb_layout")));
        hubLayout.setOnClickListener(this);
        hubLayout.setOnTouchListener(this);
        setContentView(mView);

        Window dialogWindow = getWindow();
        Activity mActivity = (Activity) mContext;
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Sizes are truncated to int: on a 1080 x 1920 display, height is 1689 (from 1689.6) and
        // width is 864.
        p.height = (int) (d.getHeight() * 0.88);
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);

        // With a null or empty image array nothing is downloaded, so neither exposure nor
        // prepared-failed is reported from this dialog.
        if(template.getImages() != null && template.getImages().length > 0) {
            setImage(template.getImages()[0]);
        }
        hubTitle.setText("广告·"+template.getHeadline());

    }
    /**
     * Takes the loader from AsyncImageLoader.getInstance and caches files under the app cache dir;
     * the callback shows the bitmap and reports exposure, or reports prepared-failed on a null
     * bitmap.
     */
    public void setImage(String labelUrl) {
        AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance(mContext);
        asyncImageLoader.setCache2File(true);//缓存到文件
        asyncImageLoader.setCachedDir(mContext.getCacheDir().getAbsolutePath());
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
        // Both branches dismiss before notifying, so the dialog is gone when the callback runs;
        // only the ad area also informs HubProxy.
        if(v == hubClose) {
            this.dismiss();
            mScreenCallback.onScreenClosed();
        }else if(v == hubLayout) {
            dismiss();
            HubProxy.clicked();
            mScreenCallback.onScreenClicked();
        }
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(view == hubLayout) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                beginX = motionEvent.getRawX();
                beginY=  motionEvent.getRawY();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                endX = motionEvent.getRawX();
                endY=  motionEvent.getRawY();
                HubProxy.touched(beginX, beginY, endX,endY);
            }
        }
        // Returning false leaves the event unconsumed, so the layout's click listener still fires
        // onClick after the release.
        return false;
    }

}
