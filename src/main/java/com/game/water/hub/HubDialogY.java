/*
 * Shows an ad dialog with an icon, a main image, a headline and body text, at half the display
 * width and 80% of its height. Construction inflates the layout, binds the views, wires the close
 * button and the ad area for clicks and touches, sizes the window, sets the texts, then starts
 * both downloads. The ScreenCallback hears of exposure or prepared-failed from the main image
 * only, and of close or click from onClick. Ad-area touches send press and release coordinates to
 * HubProxy.touched.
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

public class HubDialogY extends Dialog implements View.OnClickListener, View.OnTouchListener{

    private ImageView hubIcon;
    private ImageView hubLabel;
    private TextView hubTitle;
    private TextView hubDesc;
    private Button mCloseBtn;
    private FrameLayout hubLayout;
    private FrameLayout hubImageLayout;
    private ScreenCallback mScreenCallback;
    private View mView;
    private Context mContext;
    private boolean currentIsLand;
    /**
     * Raw coordinates of the last ACTION_DOWN and ACTION_UP on the ad area, held across events
     * because each event carries only one position.
     */
    float beginX = 0;
    float beginY = 0;
    float endX = 0;
    float endY = 0;


    /**
     * The context must be an Activity, since initDialog casts it to get the window manager and
     * display.
     */
    public HubDialogY(Context context, Template template, ScreenCallback creenCallback) {
        super(context, Resource.getStyle_hub_BaseDialog(context));
        LogUtils.i("HubDialogB initDialog");
        mContext = context;
        mScreenCallback = creenCallback;
        initDialog(template);
    }

    private void initDialog(Template template) {
        mView = LayoutInflater.from(mContext).inflate(Resource.getLayout_screen_dialog(mContext), null);
        hubLabel = (ImageView)mView.findViewById(Resource.getId(mContext, "hub_image"));
        hubIcon = (ImageView) mView.findViewById(Resource.getId(mContext, "hub_icon"));
        hubTitle = (TextView) mView.findViewById(Resource.getId(mContext, "hub_title"));
        hubDesc = (TextView) mView.findViewById(Resource.getId(mContext, "hub_desc"));

        // The close button id comes from a dedicated Resource getter, not a name lookup like the
        // other views.
        mCloseBtn = (Button)mView.findViewById(Resource.getId_hub_close_btn(mContext));
        mCloseBtn.setOnClickListener(this);
        hubLayout= ((FrameLayout) mView.findViewById(Resource.getId(mContext, "hub_layout")));
        hubLayout.setOnClickListener(this);
        hubLayout.setOnTouchListener(this);

        setContentView(mView);

        Window dialogWindow = getWindow();
        Activity mActivity = (Activity) mContext;
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // Truncated to int: a 1080 x 1920 display gives a height of 1536 and a width of 540.
        p.height = (int) (d.getHeight() * 0.8);
        p.width = (int) (d.getWidth() * 0.5);
        dialogWindow.setAttributes(p);

        // Texts are set before the image check, so they remain filled even when prepared-failed is
        // reported.
        hubTitle.setText(template.getHeadline());
        hubDesc.setText(template.getBody());
        // Needs at least two images: index 0 is the icon and index 1 the main image. With fewer,
        // nothing downloads and prepared-failed is reported.
        if(template.getImages() != null && template.getImages().length >= 2) {
            setImage(template.getImages()[0], template.getImages()[1]);
        } else {
            mScreenCallback.onScreenPreparedFailed("获取广告失败!");
        }
    }




    /**
     * Starts two independent downloads whose completion order is not fixed. Only the main image
     * reports exposure or prepared-failed.
     */
    public void setImage(String logoUrl, String labelUrl) {
        // The loader comes from getInstance and is set to cache files under the app cache dir
        // before either download starts.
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

        // A missing icon is only printed. Exposure follows from the main image alone.
        asyncImageLoader.downloadImage(logoUrl, true, new AsyncImageLoader.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                if (bitmap != null) {
                    hubIcon.setImageBitmap(bitmap);
                }else {
                    System.out.println("图片下载失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying; the close button reports only closed, while the ad area
        // calls HubProxy.clicked and then the callback.
        if(v == mCloseBtn) {
            dismiss();
            mScreenCallback.onScreenClosed();

        }else if(v == hubLayout) {
            dismiss();
            HubProxy.clicked();
            mScreenCallback.onScreenClicked();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the ad area is tracked; other actions such as ACTION_MOVE are ignored, so a swipe
        // reports just its start and end points.
        if(view == hubLayout) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                beginX = motionEvent.getRawX();
                beginY=  motionEvent.getRawY();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                endX = motionEvent.getRawX();
                endY=  motionEvent.getRawY();
                // Sent on every release, including one after a drag that produces no click.
                HubProxy.touched(beginX, beginY, endX,endY);
            }
        }
        // Returning false keeps the event unconsumed, so the layout's own handling still turns a
        // tap into onClick.
        return false;
    }
}
