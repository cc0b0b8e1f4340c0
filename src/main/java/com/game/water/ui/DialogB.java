/*
 * Shows an ad as a dialog: an image loaded from a URL plus a title, in a window sized to a fixed
 * share of the display. The constructor builds the whole view and starts the image download, so
 * the result may arrive before or after show(). Outcomes go to the ScreenCallback. Loading the
 * image reports exposure or a prepare failure. Tapping the close button reports closed. Tapping
 * the body reports clicked and also opens the click URL through WaterProxy.clicked.
 */
package com.game.water.ui;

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

public class DialogB extends Dialog implements View.OnClickListener,View.OnTouchListener{

	@SuppressWarnings("unused")
	private Button mCloseBtn;
	private Button hubClose;
	private Context mContext;
	private View mView;
	private FrameLayout hubLayout;
	
	private ImageView hubLabel;
	private TextView hubTitle;
	private String url;
	private ScreenCallback mScreenCallback;
	
	
	/**
	 * The theme id is resolved by name at runtime. The context must be an Activity, because
	 * initDialog casts it to read the display size.
	 */
	public DialogB(Context context,String logo,String label,String clickUrl,ScreenCallback screenCallback) {
		super(context, Resource.getStyle_hub_BaseDialog(context));
		this.mContext = context;
		this.url = clickUrl;
		this.mScreenCallback = screenCallback;
		initDialog(logo,label);
	}
	
	private void initDialog(String logo,String label) {
		LogUtils.i("HubDialogB initDialog");
		mView = LayoutInflater.from(mContext).inflate(Resource.getLayout_bscreen_dialog(mContext), null);
		hubLabel = (ImageView) mView.findViewById(Resource.getId(mContext,"hubb_image"));
		hubTitle = (TextView) mView.findViewById(Resource.getId(mContext,"hubb_add_text"));
		hubClose = (Button) mView.findViewById(Resource.getId(mContext,"hubb_close"));
		hubClose.setOnClickListener(this);
		hubLayout = (FrameLayout) mView.findViewById(Resource.getId(mContext,"hubb_layout"));
		hubLayout.setOnClickListener(this);
		hubLayout.setOnTouchListener(this);
		setContentView(mView);
		Window dialogWindow = getWindow();
		Activity mActivity = (Activity)mContext;
		WindowManager windowManager = mActivity.getWindowManager(); // 获取窗口管理器
		Display display = windowManager.getDefaultDisplay(); // 得到当前屏幕的显示尺寸
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// The int cast truncates the double product: on a 1920 by 1080 display this gives a height
		// of 1305 (from 1305.6) and a width of 648.
		layoutParams.height = (int) (display.getHeight() * 0.68); // 令dialog的高 等于屏幕的0.68倍
		layoutParams.width = (int) (display.getWidth() * 0.6); // 令dialog的宽 等于屏幕的0.6倍
		dialogWindow.setAttributes(layoutParams);
		hubTitle.setText("广告·"+label);
		setImage(logo);
		
	}
	
	public void setImage(String labelUrl) {
		AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance(mContext);
		asyncImageLoader.setCache2File(true);
		asyncImageLoader.setCachedDir(mContext.getCacheDir()
				.getAbsolutePath());
		// The callback either shows the bitmap and reports exposure, or reports failure when the
		// bitmap is null; the dialog is not dismissed on failure.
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
		// The dialog is dismissed before the callback, so it is already gone when onScreenClosed
		// or onScreenClicked runs.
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
          // Returning false leaves the event unconsumed, so the layout's click listener still
          // receives the tap and onClick runs.
          return  false;
		}
		
		return false;
	}
	
}
