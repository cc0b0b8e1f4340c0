/*
 * Shows a full-screen splash ad dialog with an image, a title and a skip label that counts down
 * from 5 seconds. Construction builds the view, starts the image download and starts a background
 * countdown thread, so the countdown runs from construction, not from show(). The countdown thread
 * and the UI share the volatile time field: the thread decrements it and asks mHandler to redraw
 * the label, while the skip handler sets it to zero. The dialog ends by skip, by countdown expiry
 * or by a tap on the body, which opens the click URL; outcomes are reported through
 * ScreenCallback.
 */
package com.game.water.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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

public class DialogSplash extends Dialog implements View.OnClickListener,View.OnTouchListener{

	@SuppressWarnings("unused")
	private Button mCloseBtn;
	private TextView hubClose;
	private Context mContext;
	private View mView;
	private FrameLayout hubLayout;
	
	private ImageView hubLabel;
	private TextView hubTitle;
	private String url;
	private ScreenCallback mScreenCallback;
	
	
	public DialogSplash(Context context,String logo,String label,String clickUrl,ScreenCallback screenCallback) {
		super(context, Resource.getStyle_hub_BaseDialog(context));
		this.mContext = context;
		this.url = clickUrl;
		this.mScreenCallback = screenCallback;
		initDialog(logo,label);
	}
	
	private void initDialog(String logo,String label) {
		LogUtils.i("H5DialogSplash initDialog");
		mView = LayoutInflater.from(mContext).inflate(Resource.getLayout_splash_dialog(mContext), null);
		hubLabel = (ImageView) mView.findViewById(Resource.getId(mContext,"hubb_image"));
		hubTitle = (TextView) mView.findViewById(Resource.getId(mContext,"hubb_add_text"));
		// The close control is a TextView here, and it is wired to the anonymous listener further
		// down rather than to this class's onClick.
		hubClose = (TextView) mView.findViewById(Resource.getId(mContext,"hubb_close"));
		hubLayout = (FrameLayout) mView.findViewById(Resource.getId(mContext,"hubb_layout"));
		hubLayout.setOnClickListener(this);
		hubLayout.setOnTouchListener(this);
		
		setContentView(mView);
		Window dialogWindow = getWindow();
		Activity mActivity = (Activity)mContext;
		WindowManager windowManager = mActivity.getWindowManager(); // 获取窗口管理器
		Display display = windowManager.getDefaultDisplay(); // 得到当前屏幕的显示尺寸
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Unlike DialogB, the window takes the full display width and height.
		layoutParams.height = display.getHeight(); // 令dialog的高 等于屏幕的高
		layoutParams.width = display.getWidth(); // 令dialog的宽 等于屏幕的宽
		dialogWindow.setAttributes(layoutParams);
		hubTitle.setText("广告·"+label);
		setImage(logo);
		// 添加倒计时功能
		time = 5;
		hubClose.setText("跳过" + time + "s");
		if (hubClose != null) {
			hubClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting time to 0 makes the countdown thread leave its loop after its
					// current sleep. It then finds the dialog closed.
					time = 0;
					dismiss();
					mScreenCallback.onScreenClosed();
				}
			});
		}
		// Once a second this decrements time and asks mHandler to redraw the label. When time
		// runs out the dialog, if still showing, is dismissed and onScreenClosed called on the
		// UI thread. If an exception
		// occurs, time is reset to 0 and the label is redrawn once, but the dialog is not
		// dismissed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while(time > 0) {
						Thread.sleep(1000);
						// With time at 5, the label reads 4s, 3s, 2s, 1s and 0s at one-second
						// steps, and the loop exits after about five seconds.
						time--;
						mHandler.sendEmptyMessage(1);
					}
					// Posting through hubLayout runs the dismissal and the callback on the UI
					// thread rather than on this worker thread.
					hubLayout.post(new Runnable() {
						@Override
						public void run() {
							if (isShowing()) {
								dismiss();
								mScreenCallback.onScreenClosed();
							}
						}
					});
					return;
				}catch (Exception e) {
					time = 0;
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * volatile makes writes from the skip handler on the UI thread and from the countdown thread
	 * visible to each other.
	 */
	private volatile int time = 10;
	
	/**
	 * The handler is created during field initialization on the constructing thread and binds to
	 * that thread's Looper, so handleMessage runs there. The message content is ignored, and the
	 * label is redrawn from the current time.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hubClose.setText("跳过" + time +"s");
		}
	};
	
	public void setImage(String labelUrl) {
		AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance(mContext);
		asyncImageLoader.setCache2File(true);
		asyncImageLoader.setCachedDir(mContext.getCacheDir()
				.getAbsolutePath());
		asyncImageLoader.downloadImage(labelUrl, true,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void onImageLoaded(Bitmap bitmap,
							String imageUrl) {
						if(bitmap !=null){
							hubLabel.setImageBitmap(bitmap);
							mScreenCallback.onScreenExposure();
						}else{
							System.out.println("图片下载失败");
							mScreenCallback.onScreenPreparedFailed("获取广告失败!");
						}
					}
				});
	}
	
	float beginX = 0 , beginY = 0; 
	float endX = 0 , endY =0; 
	@Override
	public void onClick(View v) {
		if(v == hubClose){
			this.dismiss();
			mScreenCallback.onScreenClosed();
		}else if(v == hubLayout){
			dismiss();
			WaterProxy.clicked(url);
			mScreenCallback.onScreenClicked();
		}
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v == hubLayout){
			 if (event.getAction()==MotionEvent.ACTION_DOWN) { 
                 beginX = event.getRawX(); 
                 beginY = event.getRawY(); 
             } 
             if (event.getAction()==MotionEvent.ACTION_UP) { 
                 endX = event.getRawX(); 
                 endY = event.getRawY();
             } 
          return  false;
		}
		
		return false;
	}
	
}
