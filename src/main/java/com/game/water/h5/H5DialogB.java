/*
 * Shows a non-cancellable ad dialog sized to the screen, with a title, an image downloaded in the
 * background, a close button and a clickable content area. The constructor stores the click URL
 * and callback, then initDialog inflates the layout, wires the listeners and sizes the window. It
 * ends by calling setImage, whose download result tells the ScreenCallback whether the ad can be
 * shown. A click on the close button dismisses the dialog and reports closed; a click on the
 * content area passes the stored url to H5Proxy.clicked and reports clicked. The context must be
 * an Activity, because initDialog casts it to read the display size.
 */
package com.game.water.h5;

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

import com.game.water.callback.ScreenCallback;
import com.game.water.imageutil.AsyncImageLoader;
import com.game.water.utils.LogUtils;
import com.game.water.utils.Resource;

public class H5DialogB extends Dialog implements View.OnClickListener,View.OnTouchListener{

	private Context mContext;
	private View mView;
    private ImageView hubLabel;
	private TextView hubTitle;
	private Button hubClose;
    private FrameLayout hubLayout;
    private Button mCloseBtn;
    
    private String url;
    private ScreenCallback mScreenCallback;


	/**
	 * label is an image URL handed to setImage and title is the display text; url is kept only for
	 * the content-area click in onClick.
	 */
	public H5DialogB(Context context,String label,String title, String url, ScreenCallback screenCallback) {
		super(context,Resource.getStyle_hub_BaseDialog(context));
		mContext = context;
		this.url = url;
		mScreenCallback = screenCallback;
		initDialog(label, title);
	}

	/**
	 * Raw screen coordinates of the last press and release on hubLayout, written by onTouch;
	 * nothing in this class reads them.
	 */
	float beginX=0,beginY=0,endX=0,endY=0;

	private void initDialog(String label, String title) {
		LogUtils.i("HubDialogB initDialog");
		this.mView = LayoutInflater.from(mContext)
				.inflate(Resource.getLayout_bscreen_dialog(mContext), null);

		// 获取页面控件
		hubLabel = (ImageView) mView
				.findViewById(Resource.getId(mContext, "hubb_image"));
		hubTitle = (TextView) mView
				.findViewById(Resource.getId(mContext, "hubb_add_text"));
		hubClose = (Button) mView
				.findViewById(Resource.getId(mContext, "hubb_close"));
    	hubClose.setOnClickListener(this);
		hubLayout = (FrameLayout) mView.findViewById(Resource.getId(mContext,"hubb_layout"));
		hubLayout.setOnClickListener(this);
		hubLayout.setOnTouchListener(this);
		
		// 定义dialog布局和参数
		super.setContentView(mView);
		
		// 获取对话框所在的窗体
		Window dialogWindow = this.getWindow();

		// Throws ClassCastException if the dialog was built with a context that is not an
		// Activity.
		Activity mActivity = (Activity) mContext;
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		// Example: a display reporting width 1280 and height 720 gives p.width 768 and p.height
		// 489, because the int cast truncates 489.6.
		p.height = (int) (d.getHeight() * 0.68); // 高度设置为屏幕的68%
		p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的60%

		dialogWindow.setAttributes(p);// 设置生效

		// Concatenation turns a null title into the text "null" after the prefix rather than
		// throwing.
		hubTitle.setText("广告·"+title);

		setImage(label);
	}

	/**
	 * The outcome of the download is the only signal the ScreenCallback gets about readiness:
	 * exposure on success, failure otherwise.
	 */
	public void setImage(String labelUrl) {
		AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance(
				mContext);
		asyncImageLoader.setCache2File(true);
		asyncImageLoader.setCachedDir(mContext.getCacheDir().getAbsolutePath());

		asyncImageLoader.downloadImage(labelUrl, true,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap bitmap, String imageUrl) {
						// A null bitmap counts as a failed download, and exposure is reported only
						// after the image is actually set.
						if (bitmap != null) {
                            hubLabel.setImageBitmap(bitmap);
							mScreenCallback.onScreenExposure();
                        } else {
							System.out.println("图片下载失败");
							mScreenCallback.onScreenPreparedFailed("获取广告失败!");
                        }
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		// Close dismisses first and then notifies; a content-area click does not dismiss, so the
		// dialog stays open after opening the link.
		if(v == hubClose){
			this.dismiss();
			mScreenCallback.onScreenClosed();
		}else if (v == hubLayout) {
			H5Proxy.clicked(url);
			mScreenCallback.onScreenClicked();
		}
	}

	@Override
	public boolean onTouch(View v,  MotionEvent event)
	{
		if(v==hubLayout)
		{
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				beginX=event.getRawX();
				beginY=event.getRawY();
			}
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				endX=event.getRawX();
				endY=event.getRawY();	
			}
		}
		// Returning false leaves the event unconsumed, so hubLayout's click listener still fires;
		// returning true would stop onClick from running for the content area.
		return false;
	}
}
