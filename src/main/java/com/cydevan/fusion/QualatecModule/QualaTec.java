/*
 * Connects the game's native layer to an offline payment/login SDK (TwOfflineSDK), an ad SDK
 * (TwGameSDK) and behaviour reporting through HttpUtil. Each public static entry point takes the
 * activity from Globals, posts its work to the UI thread with runOnUiThread, calls an SDK, and
 * returns results through the private native methods declared at the end of the class. State is
 * shared through static fields: ad show and click timestamps drive cool-downs, batch ids link
 * click reports to the show reports before them, and media-state flags filled by the
 * queryMediaState chain decide which reward positions showTwMediaView may play. Dialog references
 * let showTWMsg close the login dialogs or update them. initialize is expected to run first: it
 * seeds the native-ad batch map, sets up both SDKs and logs in once initialization succeeds.
 */
package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cydevan.fusion.Globals;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QualaTec
{

  /**
   * Every member is static, and the private constructor stops anyone creating instances.
   */
  private QualaTec()
  {
  }

  /**
   * Runs setup in two phases. On the calling thread it creates the activity listener and seeds the
   * batch-id map. On the UI thread it initializes TwGameSDK with the user id, calls
   * TwOfflineSDK.onCreate and TwOfflineSDK.init. login is started only from the init callback, and
   * only when the parsed result code is 4000.
   */
  public static void initialize()
  {	
    Log.d("QualaTec", "initialize Qualatec");

    // The activity is dereferenced straight away by getTaskId, so a null activity throws here,
    // before any SDK work or map seeding.
    final Activity activity = Globals.getActivity();      

    Log.d("QualaTec", "activity task id: " + activity.getTaskId());

    Log.d("QualaTec", "Initializing QualatecActivityListener");
    // A new listener is created on every call and replaces whatever the static field held before.
    activityListener = new QualatecActivityListener();
    Log.d("QualaTec", "QualatecActivityListener running");
    
    // Gives native positions 50–53 the batch id "-1", so a click report for these ids finds a map
    // entry before any native ad has been shown. The check on "50" stops a second initialize from
    // overwriting batch ids that getNativeAdvertisingReceived has stored since.
    if(!NativeAdvertisingIdbatchid_ys.containsKey("50")){
      NativeAdvertisingIdbatchid_ys.put("50", "-1");
      NativeAdvertisingIdbatchid_ys.put("51", "-1");
      NativeAdvertisingIdbatchid_ys.put("52", "-1");
      NativeAdvertisingIdbatchid_ys.put("53", "-1");
    }

    activity.runOnUiThread(new Runnable()
    {

      @Override
      public void run() {
        // Failures in the user-id lookup or in the SDK setup calls are swallowed, so
        // TwOfflineSDK.init below still runs.
        try {
          String uuid = HttpUtil.getUserId(activity);
          TwGameSDK.init(activity, uuid);
          TwOfflineSDK.onCreate(activity);
        }catch (Exception e) {
        }
        
        Log.d(UI_TAG, "initialize");
        // The callback turns the JSON result into an InitResultBean with Tools.ToObject. Any code
        // other than 4000 is only logged, so no login happens and the game gets no notice of it.
        TwOfflineSDK.init(activity, "210", new TwOfflineCallback() {
          @Override
          public void onResponse(int eventCode, String result) {
            Log.d(UI_TAG, "initialize completed, eventCode: " + eventCode + ", result: " + result);

            if (((InitResultBean) Tools.ToObject(result, InitResultBean.class)).code == 4000) {
              login();
            }
          }
        });
      }
    });

  }

  /**
   * Starts the SDK login with a callback that only logs the outcome. The code below does not wait
   * for that callback: the "login" behaviour event, the device report and TwOfflineSDK.userInfo
   * are sent right after the login request, whatever the login result turns out to be.
   */
  private static void login() {
	    Activity activity = Globals.getActivity(); 
    Log.d(UI_TAG, "login");

    TwOfflineSDK.login(activity, new TwOfflineCallback() {
      @Override
      public void onResponse(int eventCode, String result) {
        Log.d(UI_TAG, "login completed, eventCode: " + eventCode + ", result: " + result);

        LoginResultBean loginResultBean = (LoginResultBean) Tools.ToObject(result, LoginResultBean.class);
        // Codes 3000, 3001, 3002 and 3006 each pick a log line. Nothing is stored and nothing is
        // passed to native, and other codes are ignored.
        switch (loginResultBean.code) {
        case 3000:
          Log.d(UI_TAG, "login success");
          break;

        case 3001:
          Log.d(UI_TAG, "login failure");
          break;

        case 3002:
          Log.d(UI_TAG, "login cancel");
          break;

        case 3006:
          Log.d(UI_TAG, "login guest success");
          break;
        default:
          break;
        }
      }
    });

    // This block and the userInfo block have separate try/catch, so a failure while reporting
    // behaviour or device data does not stop the user info from being set.
    try{
      JsonObject values = new JsonObject();
      HttpUtil.getQualatecUserBehavior(activity,"login", values);
      //通联登录入库和设备信息入库
      DeviceUtils.birddevice(activity);

    }catch(Exception ex){
      ex.printStackTrace();
    }

    try{
      String uuid = HttpUtil.getUserId(activity);
      // The same uuid from HttpUtil.getUserId is passed for all three identity arguments.
      TwOfflineSDK.userInfo(activity, uuid, uuid, uuid);
    }catch(Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Asks the SDK for unfinished orders. With code 6000, every entry in checkOrderMap leads to one
   * onDropOrder call carrying that order's payCode. Code 6001 and any other code only log (or do
   * nothing), so native hears nothing in those cases.
   */
  public static void checkOrder() {
    final Activity activity = Globals.getActivity();
    activity.runOnUiThread(new Runnable() {
      public void run() {
        TwOfflineSDK.checkOrder(activity, new TwOfflineCallback() {
          @Override
          public void onResponse(int eventCode, String result) {
            System.out.println("onResponse result is " + result);
            CheckOrderResultBean checkOrderResultBean = (CheckOrderResultBean)Tools.ToObject(result, CheckOrderResultBean.class);
            switch(checkOrderResultBean.code){
            case 6000:
              System.out.println("存在未完成訂單----------------");
              // onDropOrder is called in the map's iteration order. An empty map with code 6000
              // produces no native call.
              for(Map.Entry<String, CheckOrderResult> entry : checkOrderResultBean.checkOrderMap.entrySet()){
                System.out.println(entry + "   " + entry.getKey() + ":" + entry.getValue());
                CheckOrderResult order = entry.getValue();
                onDropOrder(order.payCode);
              }
              break;

            case 6001:
              System.out.println("不存在未完成訂單----------------");

              break;
            }

          }
        });
      }
    });

  }


  /**
   * Reads the declaration message from TwOfflineSDK synchronously on the UI thread and passes it
   * unchanged to native onContentReceived.
   */
  public static void getNotice(){
    Activity activity = Globals.getActivity();      
    Log.d("QualaTec", "getNotice()");
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        onContentReceived(TwOfflineSDK.getDeclareMsg());
      }
    } ); 

  }

  /**
   * These three flags are written by the media-state query callbacks and read by showTwMediaView.
   * All start false, so until the queries answer, position 23 is played as 45 and requests for 47
   * and 48 are dropped.
   */
  static boolean IsSingscopeIsOpen = false;
  static boolean IsNextLevelIsOpen = false;//由点位48的查询结果设置
  static boolean IsLever3StartCompleteIsOpen = false;//由点位47的查询结果设置
  /**
   * Reports whether the given media position is open to native onMediaStateReceived. For position
   * 23 it also stores the result in IsSingscopeIsOpen and starts the silent chain that queries 47
   * and then 48.
   */
  public static void queryMediaState(final int postion) {

    Activity activity = Globals.getActivity();      
    Log.d("QualaTec", "queryMediaState()");

    activity.runOnUiThread(new Runnable()
    {

      @Override
      public void run() {
        TwGameSDK.queryMediaState(postion, new QueryMediaStateCallback() {

          @Override
          public void isMedialState(boolean isrealopen) {
            // Both branches pass the same value as isrealopen. The native call receives the SDK's
            // answer as it is.
            if (isrealopen)
            {
              onMediaStateReceived(true);
            }else
            {
              onMediaStateReceived(false);
            }
            // Only position 23 starts the chain, so querying any other position leaves the three
            // flags untouched.
            if (postion == 23)
            {
              IsSingscopeIsOpen = isrealopen;
              javaCallqueryMediaState(47);
            }
          }
        });

      }

    });
  }

  //依次查询点位47和48的状态
  public static void javaCallqueryMediaState(final int postion) {
    // Unlike queryMediaState, this sends nothing to native and only updates flags. A result for 47
    // is stored and then triggers a new query for 48, whose result is stored in IsNextLevelIsOpen.
    // A result for any other position is dropped.
    Activity activity = Globals.getActivity();      
    Log.d("QualaTec", "javaCallqueryMediaState()");
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        TwGameSDK.queryMediaState(postion, new QueryMediaStateCallback() {     			
          @Override
          public void isMedialState(boolean isopen) {
            // The query for 48 is made from a fresh call and handled in its own callback, so each
            // callback run stores exactly one flag. The check for 48 below does not match a 47
            // result.
            if (postion == 47)
            {
              IsLever3StartCompleteIsOpen = isopen;
              javaCallqueryMediaState(48);
            }
            if (postion == 48)
            {
              IsNextLevelIsOpen = isopen;
            }

          }			
        });  
      }
    });

  }


  /**
   * Tears down the offline SDK through TwOfflineSDK.destory. Only result code 5000 sends a
   * "logout" behaviour event with the session length, and native onExitResult receives true for
   * 5000 and false for every other code.
   */
  public static void exitGame() {
    Log.d("QualaTec", "exitGame");
    final Activity activity = Globals.getActivity();   

    activity.runOnUiThread(new Runnable(){
      @Override
      public void run() {
        Log.d(UI_TAG, "exitGame");
        TwOfflineSDK.destory(activity, new TwOfflineCallback() {
          @Override
          public void onResponse(int eventCode, String result) {
            Log.d("QualaTec", "destroy completed, eventCode: " + eventCode + ", result: " + result);
            ExitResultBean exitResultBean = (ExitResultBean) Tools.ToObject(result, ExitResultBean.class);
            //exit success
            if(5000 == exitResultBean.code){
              //此处做一个解析，记录下逻辑开始游戏到结束的游戏时长: 
              JsonObject values = new JsonObject();
              // Both values are whole seconds. startlifetime is taken when the class is
              // initialized, so a class set up at 1000 s and an exit at 1600 s report a lifetime
              // of 600.
              long endlifetime = System.currentTimeMillis()/1000;
              values.addProperty("lifetime", endlifetime - startlifetime);
              HttpUtil.getQualatecUserBehavior(activity, "logout", values);

            }	

            onExitResult(exitResultBean.code == 5000);
          }
        });
      }

    });

  }


  /**
   * Acts on a message string from native. A fixed set of keywords shows a toast or closes or
   * updates a login dialog, then returns. Any other string without "onClickNativeAD" is ignored.
   * Strings that contain it forward a click to TwGameSDK and send a click report for the native
   * ad.
   */
  public static void showTWMsg(final String msgType)
  {

    Log.d("QualaTec", "txh--->showTWMsg，msgType=" + msgType);

    final Activity activity = Globals.getActivity(); 

    activity.runOnUiThread(new Runnable(){
      public void run() {
        Log.d(UI_TAG, "showMsg");
        try{

          if("dhmCode".equals(msgType))
          {
            CustomToast.makeText(activity, "兑换码领取成功", Toast.LENGTH_SHORT).show();
            return;
          }else if("DropOrder".equals(msgType))
          {
            CustomToast.makeText(activity, "道具补发成功", Toast.LENGTH_SHORT).show();
            return;
          }else if("CionsOutofUpperLimit".equals(msgType))
          {
            CustomToast.makeText(activity, "金币已达上限，不能再获得更多金币了，请先尝试购买道具。", Toast.LENGTH_SHORT).show();
            return;
          }else if("onDailyRewardMsg".equals(msgType) || "onInsufficientcurrencyMsg".equals(msgType) || "onDailyChallengeMsg".equals(msgType))
          {
            Log.d("QualaTec", "txh--->showTWMsg，观看过于频繁，请稍候再试");
            CustomToast.makeText(activity, "观看过于频繁，请稍候再试", Toast.LENGTH_SHORT).show();
            return;
          }else if("abc_userlogin_close".equals(msgType))
          {
            // The dialog is dismissed and its field set to null. The "failed" branches below test
            // that field, so after this they no longer touch the closed dialog.
            try {
              //提示框关闭
              if(loginDialog != null){
                loginDialog.dismiss();
                loginDialog = null;
              }

            } catch (Exception e) {
              e.printStackTrace();
            }

            return;
          }else if("abc_useredit_close".equals(msgType))
          {
            try {
              //提示框关闭
              if(loginEditDialog != null){
                loginEditDialog.dismiss();
                loginEditDialog = null;
              }

            } catch (Exception e) {
              e.printStackTrace();
            }

            return;
          }else if("abc_user_failed".equals(msgType))
          {
            try {
              // The tip text is shown only while a login dialog is recorded. showConfirmDialog
              // hides it each time it builds the dialog.
              if(loginDialog != null && abc_login_textview_txt!=null)
                abc_login_textview_txt.setVisibility(View.VISIBLE);

            } catch (Exception e) {
              e.printStackTrace();
            }

            return;
          }else if("abc_useredit_failed".equals(msgType))
          {
            try {
              if(loginEditDialog != null && abc_loginedit_textview_txt!=null)
                abc_loginedit_textview_txt.setVisibility(View.VISIBLE);

            } catch (Exception e) {
              e.printStackTrace();
            }

            return;
          }else if(msgType.indexOf("onClickNativeAD")<0)
          {
             return;
          }

          //点击事件
          String [] msgTypeSplit = msgType.trim().split("\\|");
          String gameADID = ""+NativeAdvertisingId;
          if(msgTypeSplit.length == 2)
          {
            gameADID = msgTypeSplit[1];
          }

          // The click is reported to the SDK against the activity window's decor view, the same
          // view used for the exposure call in getNativeAdvertisingReceived.
          TwGameSDK.onClickNativeAD(activity.getWindow().getDecorView());

          //点击上报
          try{
             JsonObject values = new JsonObject();
             // Uses the batch id stored for this ad id by the last show report, or the "-1" seed
             // for 50–53. Ids never seen fall back to the most recent native batch id, whichever
             // position produced it.
             String batchid=NativeAdvertisingIdbatchid_ys.containsKey(""+gameADID) ? NativeAdvertisingIdbatchid_ys.get(""+gameADID) : batchid_ys;
             values.addProperty("batchid", batchid);
             values.addProperty("adid", gameADID);
             values.addProperty("css", "1");
             HttpUtil.getQualatecUserBehavior(activity,"birdadclick", values);
          }catch(Exception ex){
            ex.printStackTrace();
          }

        }catch(Exception ex){
          ex.printStackTrace();
        }

      }
    });

  }


  /**
   * lastCustomShowTime, in milliseconds, is shared by interstitials and reward videos. Screen
   * exposure and media reward both set it, and it gates interstitial types 1, 2 and 22 as well as
   * media position 48. Custom_ADS_DELAY_Time is the cool-down length in milliseconds.
   */
  private static long lastCustomShowTime = 0;
  static long  Custom_ADS_DELAY_Time = 1;
  /**
   * Shows an interstitial of the given type and reports failure, exposure and click. Only types 1,
   * 2 and 22 are checked against the cool-down. With the value of 1, a call in the same
   * millisecond as the last exposure is dropped (0 < 1), and one a millisecond later goes ahead.
   */
  public static void showTwScreenView(final int viewType){
    Log.d("QualaTec", "txh--->showTwScreenView");
    final Activity activity = Globals.getActivity(); 
    // Taken before posting to the UI thread. The exposure callback stores this request time, not
    // the moment of exposure.
    final long currentTime = System.currentTimeMillis();
    if(viewType == 1 || viewType == 2 || viewType == 22)
    {  
      if ( (currentTime - lastCustomShowTime) < Custom_ADS_DELAY_Time)
      {
        Log.d("QualaTec", "txh--->showTwScreenView 在时间保护内:"
            + " currentTime="+currentTime+"; lastCustomShowTime="+lastCustomShowTime
            + " ;Custom_ADS_DELAY_Time="+Custom_ADS_DELAY_Time);
        return;
      }
      Log.d("QualaTec", "txh--->showTwScreenView 超过允许时间:"
          + " currentTime - lastCustomShowTime="+(currentTime - lastCustomShowTime)
          + " ;Custom_ADS_DELAY_Time="+Custom_ADS_DELAY_Time);
    }

    activity.runOnUiThread(new Runnable(){
      public void run() {
        Log.d(UI_TAG, "txh--->showTwScreenView");
        try{
          TwGameSDK.showScreenView(new ScreenCallback() {
            public void onScreenPreparedFailed(String adType) {
              Log.d(UI_TAG, "txh--->showTwScreenView==>onScreenPreparedFailed ");
              //插屏埋点
              try{
                JsonObject values = new JsonObject();
                // Failure and exposure each create a new batch id from the current milliseconds.
                // The click callback reuses the latest batchid_cp, which ties a click report to
                // the show report before it.
                batchid_cp = ""+System.currentTimeMillis();
                values.addProperty("batchid", batchid_cp);
                values.addProperty("adid", ""+viewType);
                values.addProperty("hasshow", "0");
                HttpUtil.getQualatecUserBehavior(activity,"birdadshow", values);

              }catch(Exception ex){
                ex.printStackTrace();

              }
            }

            public void onScreenExposure() {
              Log.d(UI_TAG, "txh--->showTwScreenView==>onScreenExposure ");

              // Only a real exposure starts the cool-down. A failed load leaves lastCustomShowTime
              // unchanged, so the next request is not delayed.
              lastCustomShowTime = currentTime;//记录插屏曝光时间
              try{
                JsonObject values = new JsonObject();
                batchid_cp = ""+System.currentTimeMillis();
                values.addProperty("batchid", batchid_cp);
                values.addProperty("adid", ""+viewType);
                values.addProperty("hasshow", "1");
                HttpUtil.getQualatecUserBehavior(activity,"birdadshow", values);

              }catch(Exception ex){
                ex.printStackTrace();

              }
            }

            public void onScreenClosed() {
              Log.d(UI_TAG, "txh--->showTwScreenView==>onScreenClosed ");           
            }

            public void onScreenClicked() {
              Log.d(UI_TAG, "txh--->showTwScreenView==>onScreenClicked ");

              //点击上报
              try{
                JsonObject values = new JsonObject();
                values.addProperty("batchid", batchid_cp);
                values.addProperty("adid", ""+viewType);
                values.addProperty("css", "1");
                HttpUtil.getQualatecUserBehavior(activity,"birdadclick", values);

              }catch(Exception ex){
                ex.printStackTrace();

              }
            }

          }, viewType);
        }catch (Exception ex) {
          ex.printStackTrace();
        }    

      }
    }); 

  }

  /**
   * Shows a banner at the given position with base view 2. Positions 41 and 42 are shown without
   * fill, with h set to 10 and 20. Every other position fills with h 0. All four banner callbacks
   * are empty, so banner events are not reported or passed to native.
   */
  public static void showTwBannerScreenView(final int viewType) {
    Log.d("QualaTec", "txh--->showTwScreenView");
    final Activity activity = Globals.getActivity(); 
      activity.runOnUiThread(new Runnable(){
        public void run() {
          Log.d(UI_TAG, "txh--->showTwScreenView");
          try{
            int positionBaseView =2;
            boolean isfill=true;
            int h = 0;
            if(viewType == 41){
            	isfill=false;
            	h = 10;
            }else if(viewType == 42){
            	isfill=false;
            	h = 20;
            }        
			
     TwGameSDK.showBanner(new BannerCallback() {
 				
 				@Override
 				public void onAdFailed(String code) {
 				}
 				
 				@Override
 				public void onAdShow() {
 				}
 				
 				@Override
 				public void onAdclick() {
 				}
 				
 				@Override
 				public void onAdClose() {
 				}
 			},viewType,positionBaseView,isfill,h);
	    }catch (Exception e) {
        e.printStackTrace();
      }
    }
  }); 
}

/**
 * Hides the banner for the given position on the UI thread. Any exception from the SDK is printed
 * and dropped.
 */
public static void hideTwBannerScreenView(final int viewType) {
    Log.d("QualaTec", "txh--->showTwScreenView");
    final Activity activity = Globals.getActivity(); 
      activity.runOnUiThread(new Runnable(){
        public void run() {
          Log.d(UI_TAG, "txh--->showTwScreenView");
          try{
			     TwGameSDK.hideBanner(viewType);
	        }catch (Exception e) {
	          e.printStackTrace();
          }
       }
      }); 
    }
	   
  private static long firstTime=0;
  /**
   * Set to true by onChangeNativeAD during one showMedia call and reset before the next. While
   * true, media reports use "<position>_cp" as the ad id instead of the plain position.
   */
  static boolean isChangeNativeAD = false;

  /**
   * Plays a reward video. A 15-second click throttle and the shared cool-down for position 48 are
   * applied first, then the position is chosen from the media-state flags. A reward sends "true"
   * to native onTwMediaViewResult and a load failure sends "false". Dropped requests send nothing.
   */
  public static void showTwMediaView(final int viewType){

    Log.d("QualaTec", "txh--->showTwMediaView0");

    final Activity activity = Globals.getActivity();  
    activity.runOnUiThread(new Runnable(){
      public void run() {
        final long secondTime= System.currentTimeMillis();

        final long currentTime = System.currentTimeMillis();
        
        // lastClickTime starts at 0, so the first call passes. For example, with lastClickTime
        // 100000 a call at 110000 gives 10000 < 15000: it shows the loading toast and returns
        // without moving lastClickTime.
        if(currentTime - lastClickTime< MIN_CLICK_DELAY_TIME)
        {
        	Log.d("QualaTec", "txh--->视频加载中，请稍等...");
        	CustomToast.makeText(activity, "视频加载中，请稍等...", Toast.LENGTH_LONG).show();
        	return;
        }
        
        // The throttle is armed before the position checks below. A request later dropped because
        // 48 is cooling down or a flag is false still blocks further requests for 15 seconds.
        lastClickTime = currentTime;
    if (viewType == 48 )
    {
      // Position 48 also respects the interstitial/reward cool-down shared through
      // lastCustomShowTime.
      if((currentTime - lastCustomShowTime) <Custom_ADS_DELAY_Time) 
      {
        return;
      }

    }

        //点位23关闭时改用点位45
        int clickType = viewType;
        // Only the position sent to the SDK changes. Reports keep the requested viewType, so a
        // played 45 is still reported as 23.
        if(viewType ==23){
          if(IsSingscopeIsOpen == false){
            clickType = 45;
          }
        }
        // When the flag is false the request is dropped silently, and native receives no
        // onTwMediaViewResult.
        if(viewType ==48){
      	  if(IsNextLevelIsOpen == false)
      		  return;
        }
        if(viewType ==47){
      	  if(IsLever3StartCompleteIsOpen == false)
      		  return;
        }

        // Cleared before each show so a switch flag from an earlier video does not mark this one's
        // reports with "_cp".
        isChangeNativeAD = false;//重置值

        Log.d(UI_TAG, "txh--->showTwMediaView1");
        try{
          TwGameSDK.showMedia(new MediaCallback() {

          	public void onMediaPreparedFailed(String code) {
              Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaPreparedFailed ");
              CustomToast.makeText(activity, "视频加载失败", Toast.LENGTH_SHORT).show();
              //视频加载失败是返回false
              onTwMediaViewResult("false");
              // Moves the throttle back by its full length so a failed load does not block a
              // retry. For example, lastClickTime 100000 becomes 85000, and a retry at 101000
              // gives 16000 ≥ 15000, which passes.
              lastClickTime = lastClickTime - MIN_CLICK_DELAY_TIME;//加载失败时，计算时间时要减去延时15秒差
              try{
                JsonObject values = new JsonObject();
                // As with interstitials, failure and reward each create a fresh batchid_sp, and
                // the click callback reuses the latest one.
                batchid_sp = ""+System.currentTimeMillis();
                values.addProperty("batchid", batchid_sp);
                if(isChangeNativeAD)
                values.addProperty("adid", viewType+"_cp");
                else
                values.addProperty("adid", ""+viewType);
                values.addProperty("hasshow", "0");
                HttpUtil.getQualatecUserBehavior(activity,"birdadshow", values);

              }catch(Exception ex){
                ex.printStackTrace();

              }

            }

              public void onMediaIncentived() {
            	Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaIncentived ");
              // lastCustomShowTime gets the request time, so a rewarded video also starts the
              // cool-down for interstitial types 1, 2, 22 and for position 48.
              firstTime = secondTime;//视频播放完成时刻记录
              lastCustomShowTime=currentTime;
              onTwMediaViewResult("true");
              try{
                JsonObject values = new JsonObject();
                batchid_sp = ""+System.currentTimeMillis();
                values.addProperty("batchid", batchid_sp);
                if(isChangeNativeAD)
                values.addProperty("adid", viewType+"_cp");
                else
                values.addProperty("adid", ""+viewType);
                values.addProperty("hasshow", "1");
                HttpUtil.getQualatecUserBehavior(activity,"birdadshow", values);

              }catch(Exception ex){
                ex.printStackTrace();

              }
            }

              public void onMediaExposure() {
                Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaExposure ");
              }

              public void onMediaClosed() {
                Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaClosed ");
              }

            	public void onMediaClicked() {
              //点击上报
              Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaClicked ");
              try{
                JsonObject values = new JsonObject();
                values.addProperty("batchid", batchid_sp);
                if(isChangeNativeAD)
                values.addProperty("adid", viewType+"_cp");
                else
                values.addProperty("adid", ""+viewType);
                values.addProperty("css", "1");
                HttpUtil.getQualatecUserBehavior(activity,"birdadclick", values);

              }catch(Exception ex){
                ex.printStackTrace();

              }

            }

              // Only a true value changes the flag. A false from the SDK does not clear it within
              // the current show.
              public void onChangeNativeAD(boolean isChange) {
                Log.d(UI_TAG, "txh--->onChangeNativeAD==>isChange="+isChange);
                if(isChange)
                isChangeNativeAD = true;
              }

          }, clickType);
        }catch(Exception ex){
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * Asks TwGameSDK for the ad type and sends it to native onTwMediaResult as a decimal string, for
   * example 3 becomes "3". If adType throws, the exception is swallowed and native gets no result.
   */
  public static void getTwMediaType() {
    final Activity activity = Globals.getActivity();      
    Log.d("QualaTec", "getTwMediaType()");
    Log.e("QualaTec", "txh-->0402开始--getTwMediaType()");
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        try{
          TwGameSDK.adType(activity, new ADTypeCallback() {
            @Override
            public void resultAdType(int adType) {
              String result = ""+adType;
              onTwMediaResult(result);
              Log.d("QualaTec", "getTwMediaType-->"+result);
              Log.e("QualaTec", "txh-->0402结束--getTwMediaType()"+result);
            }
          });

        }catch(Exception ex){
        }

      }

    });
  }
  /**
   * NativeAdvertisingId holds the position of the last native-ad request and is the fallback id
   * for clicks in showTWMsg. The map links a position string to the batch id of that position's
   * latest show report.
   */
  static int NativeAdvertisingId = 0;
  static HashMap<String,String> NativeAdvertisingIdbatchid_ys = new HashMap<String,String>();
  /**
   * Requests a native ad for a position. On success with an image URL that matches the file
   * pattern, it tells the SDK about the exposure, sends image URL, file name, title and shortened
   * content to native, and reports a show. A non-success code reports a failed show with nothing
   * sent to native. An empty result sends four empty strings to native. A successful result whose
   * URL has no matching file name sends nothing and reports nothing.
   */
  public static void getNativeAdvertisingReceived(final int position) {
    final Activity activity = Globals.getActivity(); 
    Log.d("QualaTec", "getNativeAdvertisingReceived()");
    Log.e("QualaTec", "txh-->0402开始--getNativeAdvertisingReceived()"+position);

    // Set on the calling thread before the request is posted, so click messages without an id
    // point at this position even if the ad never loads.
    NativeAdvertisingId = position;
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        try{

          TwGameSDK.showNativeAD(new NativeCallback() {
            // 处理回调
            public void resultData(String resultStr) {
              Log.d("QualaTec", "resultStr：" + resultStr);
              String name = "";
              // A null or empty result goes straight to the else branch at the end: native gets
              // four empty strings and no show report is made.
              if (resultStr != null && !"".equals(resultStr)) {
                // 数据已获取,使用JSON解析resultStr
                Gson gson = new Gson();// 创建Gson对象
                NativeData nativeData = gson.fromJson(resultStr,
                    NativeData.class);// 使用NativeData.class从json解析数据到实体对象
                if (nativeData.getCode().equals(
                    GameConstant.NATIVEDATA_CODE_TRUE)) {
                  // 数据解析成功
                  Log.d("QualaTec", "获取数据成功!");
                  String imgUrl = nativeData.getImgUrl();
                  // 获取标题
                  String title = nativeData.getTitle();
                  String sumury = nativeData.getConten();
                  String regex = "[\\w]+[\\.]("+ "jpeg|gif|jpg|png" + ")";
                  Pattern pat = Pattern.compile(regex);
                  Matcher mat = pat.matcher(imgUrl);
                  if (mat.find()) {
                  	 name = mat.group();//获取解析图片的名字
                       Log.e("substring:", name);
                       if(sumury == null)
                        	sumury = "";
                        	if(title == null)
                        		title = "";
                        	String content = sumury;
                        	// Content longer than 11 characters becomes its first 9 plus "...".
                        	// For example, "abcdefghijkl" (12) becomes "abcdefghi...", while 10 or
                        	// 11 characters stay whole.
                        	if(sumury.length()>11){
                               content = sumury.substring(0, 9)+"...";
                        	}                     	
                  Log.e("QualaTec", "txh-->0402结束--getNativeAdvertisingReceived() name=" +name);
                  
                // The exposure is reported to the SDK on the UI thread against the decor view.
                // Exceptions from it are ignored and do not stop the native result below.
                activity.runOnUiThread(new Runnable()
                {
                  public void run() {
                    try{
                      TwGameSDK.onExposuredNativeAD(activity.getWindow().getDecorView());
                    }catch(Exception ex){
                    }
                  }
                });
                // Native receives the ad data before the show report is sent.
                onTwNativeAdvertisingResult(imgUrl,name,title,content);
                
                //原生广告埋点
                try{
                  JsonObject values = new JsonObject();
                  // Stores the new batch id under this position so a later
                  // "onClickNativeAD|<position>" message reports its click with the matching id.
                  batchid_ys = ""+System.currentTimeMillis();
                  NativeAdvertisingIdbatchid_ys.put(""+position, batchid_ys);
                  values.addProperty("batchid", batchid_ys);
                  values.addProperty("adid", ""+position);
                  values.addProperty("hasshow", "1");
                  HttpUtil.getQualatecUserBehavior(activity,"birdadshow", values);

                }catch(Exception ex){
                  ex.printStackTrace();

                }

              }
              }
                else{
                	//捞不到数据也得埋点
                try{
                  JsonObject values = new JsonObject();
                  batchid_ys = ""+System.currentTimeMillis();
                  NativeAdvertisingIdbatchid_ys.put(""+position, batchid_ys);
                  values.addProperty("batchid", batchid_ys);
                  values.addProperty("adid", ""+position);
                  values.addProperty("hasshow", "0");
                  HttpUtil.getQualatecUserBehavior(activity,"birdadshow", values);
                  
                }catch(Exception ex){
                  ex.printStackTrace();

                }
                	
                }
              }else{              	 
                onTwNativeAdvertisingResult("", "", "","");
              }
            }
          }, position);
        }catch(Exception ex){
        }

      }

    });
  }

  /**
   * Passes the activity's package name to native onTwPackageNameResult. Exceptions are swallowed
   * and then no result is sent.
   */
  public static void getTwPackageName() {
    final Activity activity = Globals.getActivity();      
    Log.d("QualaTec", "getTwPackageName()");

    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        try{
          onTwPackageNameResult(activity.getPackageName());
        }catch(Exception ex){
        }

      }

    });
  }

  /**
   * Sends true to native only when the carrier pay type reported by TwOfflineSDK equals the string
   * form of CarrierType.CU. A different type, or an exception such as a null pay type, sends
   * false.
   */
  public static void getTwIsExitCUOrderMonthResult() {
    final Activity activity = Globals.getActivity();      
    Log.d("QualaTec", "getTwIsExitOrderMonthResult()");

    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        try{
          if(TwOfflineSDK.getCarrierPayType().equals(CarrierManager.CarrierType.CU.toString()))
          {
            onTwIsExitCUOrderMonthResult(true);
          }else
          {
            onTwIsExitCUOrderMonthResult(false);
          }

        }catch(Exception ex){
          onTwIsExitCUOrderMonthResult(false);
        }

      }

    });
  }

  /**
   * Dispatches a request from native. The strings "abc_userlogin", "abc_uuid", "abc_channelId" and
   * "abc_copyToClipboard" each trigger their own action. Anything else is parsed as JSON holding
   * cmd, name and imageId.
   */
  public static void showTwCommonResult(final String serviceId){
    final Activity activity = Globals.getActivity();      

    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        Log.d(UI_TAG, "txh---->showTwCommonResult..serviceId="+serviceId);  
        if("abc_userlogin".equals(serviceId))
        {
          try {
            showConfirmDialog();

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        else if("abc_uuid".equals(serviceId))
        {
          try {
            String uuid = HttpUtil.getUserId(activity);
            Log.d(UI_TAG, "txh---uuid="+uuid);
            // Replies through onTwCommonResult with the service id first and the value second,
            // leaving the last two arguments empty.
            onTwCommonResult("abc_uuid",uuid,"","");

          } catch (Exception e) {
            e.printStackTrace();
          }

        }else if("abc_channelId".equals(serviceId))
        {
          Log.d("QualaTec", "getNotice abc_channelId");
          try{
            String channelId = TwOfflineSDK.getChannelId();
            Log.d("QualaTec", "getNotice abc_channelId="+channelId);
            onTwCommonResult("abc_channelId",channelId,"","");

          }catch (Exception e) {
            e.printStackTrace();
          }

        }else if("abc_copyToClipboard".equals(serviceId))
        {
          String text = HttpUtil.getUserId(activity);
          // 获取系统剪贴板
          try{
            Log.d("QualaTec", "getNotice abc_copyToClipboard text="+text);
            // Puts the user id on the system clipboard as plain text labelled "Copied Text", then
            // confirms with a toast.
            ClipboardManager clipboard=(ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            CustomToast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();

          }catch(Exception e)
          {
            e.printStackTrace();
          }

        }else{
          try {
            // Only cmd "abc_useredit" opens the edit dialog, and valid JSON with any other cmd
            // does nothing. A string that is not a JSON object throws JSONException and opens the
            // edit dialog with an empty name and image "1"; for example, serviceId "foo" does
            // this.
            JSONObject jsonObject = new JSONObject(serviceId);
            String cmd = jsonObject.optString("cmd","");// 指令 ， 如关闭 。。。
            String name = jsonObject.optString("name","");// 用户名 ， 
            String imageId= jsonObject.optString("imageId","");// 图片id
            Log.d(UI_TAG, "txh---->showTwCommonResult..cmd="+cmd+";name="+name+";imageId="+imageId);
            if("abc_useredit".equals(cmd))
            {
              showEditConfirmDialog(name,imageId);
            }

          } catch (JSONException e) {
            e.printStackTrace();
            //解析失败时给默认值
            showEditConfirmDialog("","1");
          }


        }
      }
    });
  }
  /**
   * Set by showConfirmDialog and read or cleared by showTWMsg ("abc_userlogin_close" and
   * "abc_user_failed").
   */
  static Dialog loginDialog =null;
  static TextView abc_login_textview_txt = null;
  /**
   * Builds the login dialog from resources looked up by name, full width and not closed by outside
   * touches. Close sends ("abc_userlogin", "", "close", "") to native and dismisses. OK with a
   * non-empty trimmed name sends ("abc_userlogin", name, "ok", "1") and leaves the dialog open
   * until showTWMsg closes it. The random button fills a generated name.
   */
  public static void showConfirmDialog(){
    Log.d(UI_TAG, "txh------showConfirmDialog");
    final Activity activity = Globals.getActivity(); 

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          LayoutInflater inflat = activity.getLayoutInflater();
          int resId = activity.getResources().getIdentifier("confirm_pay_dialog_txh",
              "layout", activity.getPackageName());
          inflat.inflate(resId, null);
          int asyncTaskDialogId = activity.getResources().getIdentifier("abc_AsyncTaskDialog",
              "style", activity.getPackageName());
          final Dialog dialog = new Dialog(activity, asyncTaskDialogId);
          dialog.setCanceledOnTouchOutside(false);
          loginDialog = dialog;
          Window w = dialog.getWindow();
          // The dialog is shown before its content and window attributes are set. The views are
          // then found through the window, not through the inflated view.
          dialog.show();
          w.setContentView(resId);
          w.setGravity(Gravity.CENTER);
          // No dim behind the dialog, and the no-argument ColorDrawable gives a transparent window
          // background, so the layout's own background is what shows.
          w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
          w.setBackgroundDrawable(new ColorDrawable());
          WindowManager.LayoutParams lp = w.getAttributes();
          lp.width = WindowManager.LayoutParams.MATCH_PARENT;
          lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
          w.setAttributes(lp);
          int  idIvClose = activity.getResources().getIdentifier("abc_login_btn_close",
              "id", activity.getPackageName());
          ImageView ivClose = (ImageView) w.findViewById(idIvClose);
          ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onTwCommonResult("abc_userlogin","","close","");
              dialog.dismiss();

            }
          });
          int  idEtName= activity.getResources().getIdentifier("abc_login_edit_txt",
              "id", activity.getPackageName());
          final EditText content = (EditText) w.findViewById(idEtName);
          //随机产生一个昵称
          content.setText(AutoGenerateUserName.getAutoUserName());

          int idTvIsOk= activity.getResources().getIdentifier("abc_login_btn_ok",
              "id", activity.getPackageName());
          Button ok = (Button) w.findViewById(idTvIsOk);

          ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              String inputData = content.getText().toString().trim();
              // A name that is empty after trimming only shows a toast. Native is not called and
              // the dialog stays open.
              if(inputData != null && !"".equals(inputData) ){
                onTwCommonResult("abc_userlogin",inputData,"ok","1");  
                Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin name="+inputData);      

              }else
              {
                Toast.makeText(activity, "用户名不能为空",Toast.LENGTH_LONG).show();          			        		
              }  

            }
          });
          int  idTvTip= activity.getResources().getIdentifier("abc_login_textview_txt",
              "id", activity.getPackageName());
          abc_login_textview_txt = (TextView) w.findViewById(idTvTip);
          // Hidden each time the dialog is built. showTWMsg "abc_user_failed" makes it visible.
          abc_login_textview_txt.setVisibility(View.GONE);


          int  idIvRandom= activity.getResources().getIdentifier("abc_login_btn_autoUserName",
              "id", activity.getPackageName());
          ImageView ivRandom = (ImageView) w.findViewById(idIvRandom);
          ivRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              String autousername = AutoGenerateUserName.getAutoUserName();
              Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin AutoGenerateUserName="+autousername);      

              content.setText(autousername);

            }
          });


        }  catch (Exception e) {
          // Any failure while building, for example a resource name that resolves to id 0 and so a
          // null view, shows a toast asking the user to allow dialogs.
          e.printStackTrace();
          Toast.makeText(activity, "请开启对话框的权限", Toast.LENGTH_LONG).show();
        }

      }
    });
  }


  /**
   * The avatar id sent as the fourth argument when the edit dialog's OK is pressed. It is set from
   * imgId when the dialog opens and changed by the avatar picker.
   */
  static String editlogin_imgId = "1"; 
  static Dialog loginEditDialog = null;
  static TextView abc_loginedit_textview_txt = null;
  /**
   * Builds the profile edit dialog in the same way as the login dialog, prefilled with name. The
   * avatar is taken from imgId. Tapping it reveals a picker of nine images, and choosing one hides
   * the picker and updates the avatar and editlogin_imgId. OK sends the trimmed name and the
   * current avatar id to native.
   */
  public static void showEditConfirmDialog(final String name,final String imgId){
    Log.d(UI_TAG, "txh------showEditConfirmDialog");
    final Activity activity = Globals.getActivity(); 

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          LayoutInflater inflat = activity.getLayoutInflater();
          int resId = activity.getResources().getIdentifier("confirm_pay_dialog_txh3",
              "layout", activity.getPackageName());
          inflat.inflate(resId, null);
          int asyncTaskDialogId = activity.getResources().getIdentifier("abc_AsyncTaskDialog",
              "style", activity.getPackageName());
          final Dialog dialog = new Dialog(activity, asyncTaskDialogId);
          dialog.setCanceledOnTouchOutside(false);
          loginEditDialog = dialog;
          final Window w = dialog.getWindow();
          dialog.show();
          w.setContentView(resId);
          w.setGravity(Gravity.CENTER);
          w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
          w.setBackgroundDrawable(new ColorDrawable());
          WindowManager.LayoutParams lp = w.getAttributes();
          lp.width = WindowManager.LayoutParams.MATCH_PARENT;
          lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
          w.setAttributes(lp);
          int  idIvClose = activity.getResources().getIdentifier("abc_editlogin_btn_close",
              "id", activity.getPackageName());
          ImageView ivClose = (ImageView) w.findViewById(idIvClose);
          ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onTwCommonResult("abc_useredit","","close","");
              dialog.dismiss();

            }
          });
          int  idEtName= activity.getResources().getIdentifier("abc_editlogin_edit_txt",
              "id", activity.getPackageName());
          final EditText content = (EditText) w.findViewById(idEtName);
          content.setText(name);
          Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin username="+name);      

          int  idTvTip= activity.getResources().getIdentifier("abc_editlogin_textview_txt",
              "id", activity.getPackageName());
          abc_loginedit_textview_txt = (TextView) w.findViewById(idTvTip);
          abc_loginedit_textview_txt.setVisibility(View.GONE);

          int idTvIsOk= activity.getResources().getIdentifier("abc_editlogin_btn_ok",
              "id", activity.getPackageName());
          Button ok = (Button) w.findViewById(idTvIsOk);

          ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              String inputData = content.getText().toString().trim();
              if(inputData != null && !"".equals(inputData)  ){
                // Sends whatever editlogin_imgId holds when OK is tapped, so the last avatar
                // picked wins.
                onTwCommonResult("abc_useredit",inputData,"ok",editlogin_imgId);  
                Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin name="+inputData);      

              }else
              {
                Toast.makeText(activity, "用户名不能为空",Toast.LENGTH_LONG).show();          			        		
              }  

            }
          });
          int  idIvRandom= activity.getResources().getIdentifier("abc_editlogin_btn_changeimg",
              "id", activity.getPackageName());
          final ImageView ivRandom = (ImageView) w.findViewById(idIvRandom);
          // imgId is used as a drawable name once lowercased, and the id is what remains after
          // removing "random_profile_". For example, "Random_Profile_5" gives drawable
          // "random_profile_5" and id "5". The fallback "1" is looked up as a drawable named "1"
          // and stays "1".
          String newpicId = imgId.toLowerCase();
          int  newresId= activity.getResources().getIdentifier(newpicId,
              "drawable", activity.getPackageName());
          ivRandom.setImageResource(newresId);

          editlogin_imgId = newpicId.replace("random_profile_","");
          Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin newpicId="+newpicId);      
          Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin newresId="+newresId);      
          Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin editlogin_imgId="+editlogin_imgId);      

          // Tapping the current avatar only shows the picker row. The choice is made by the
          // listeners set up in the loop below.
          ivRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int  idAbc_editlogin_LinearLayout_images= activity.getResources().getIdentifier("abc_editlogin_LinearLayout_images",
                  "id", activity.getPackageName());
              LinearLayout editlogin_LinearLayout_images = (LinearLayout) w.findViewById(idAbc_editlogin_LinearLayout_images);
              editlogin_LinearLayout_images.setVisibility(View.VISIBLE);

            }
          });

          // Looks up the nine views abc_editlogin_imgdemo1 to abc_editlogin_imgdemo9 and gives
          // each a listener. The chosen avatar comes from the tapped view's tag, not from the loop
          // index.
          for(int i=1;i<=9;i++){
            int  idIvImg= activity.getResources().getIdentifier("abc_editlogin_imgdemo"+i,
                "id", activity.getPackageName());
            ImageView ivImg = (ImageView) w.findViewById(idIvImg);
            ivImg.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                int  idAbc_editlogin_LinearLayout_images= activity.getResources().getIdentifier("abc_editlogin_LinearLayout_images",
                     "id", activity.getPackageName());
                 LinearLayout editlogin_LinearLayout_images = (LinearLayout) w.findViewById(idAbc_editlogin_LinearLayout_images);
                 editlogin_LinearLayout_images.setVisibility(View.GONE);
                // Recognized tags are "1", "2", "4", "5", "9", "10", "11", "15" and "18". Any
                // other tag, including a non-String one, selects 1. For example, tag "10" sets
                // editlogin_imgId "10" and shows drawable random_profile_10.
                int imgIds=1;
                if("1".equals(v.getTag()))
                {
                  imgIds=1;
                }else if("2".equals(v.getTag())){
                  imgIds=2;
                }else if("4".equals(v.getTag())){
                  imgIds=4;
                }else if("5".equals(v.getTag())){
                  imgIds=5;
                }else if("9".equals(v.getTag())){
                  imgIds=9;
                }
                else if("10".equals(v.getTag())){
                  imgIds=10;
                }
                else if("11".equals(v.getTag())){
                  imgIds=11;
                }else if("15".equals(v.getTag())){
                  imgIds=15;
                }else if("18".equals(v.getTag())){
                  imgIds=18;
                }  
                editlogin_imgId = ""+imgIds;                            
                Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin editlogin_imgId="+editlogin_imgId);      

                int  resId= activity.getResources().getIdentifier("random_profile_"+imgIds,
                    "drawable", activity.getPackageName());
                ivRandom.setImageResource(resId);
              }
            });

          }

        }  catch (Exception e) {
          e.printStackTrace();
          Toast.makeText(activity, "请开启对话框的权限", Toast.LENGTH_LONG).show();
        }

      }
    });
  }


  /**
   * Turns a gameplay event from native into a behaviour report. moduleId chooses the event name
   * and fields, parm1 and parm2 are used with spaces removed, and levelnum is used as given. A
   * moduleId that no branch handles sends nothing.
   */
  public static void jniUserBehavior(final String moduleId, final String levelnum,final String parm1, final String parm2)
  {
    Log.d("QualaTec", "用户行为分析: moduleId: "+ moduleId+"; levelnum: "+levelnum+"; "+"param1:"+parm1+"; param2="+parm2);
    final Activity activity = Globals.getActivity();
    activity.runOnUiThread(new Runnable(){
      public void run() {
        try{
          // Only space characters are removed, so other whitespace stays; for example, "3 2"
          // becomes "32". A null parm1 or parm2 throws here, and the outer catch drops the event.
          String leveliDStr = parm1.replaceAll(" ", "");
          String methodStr = parm2.replaceAll(" ", "");

          JsonObject values = new JsonObject();
          String moduleIdStr = "";
          if("eagleguanka_win".equals(moduleId))
          {
            values.addProperty("levelid",leveliDStr );
            values.addProperty("result", 1);
            values.addProperty("retype", 1);
            try
            {
              // A parm2 that is not an integer is reported as starnum -1 instead of dropping the
              // event.
              values.addProperty("starnum", Integer.parseInt(methodStr));
            }
            catch (Exception ex)
            {
              values.addProperty("starnum", -1);
            }

            // Win events first send the total star count from levelnum as a separate event. If
            // levelnum is not an integer, the method returns and the fight event is not sent
            // either.
            try
            {
              JsonObject values_allstar = new JsonObject();
              values_allstar.addProperty("allstar", Integer.parseInt(levelnum));
              HttpUtil.getQualatecUserBehavior(activity,"birduserallstar", values_allstar);
            }
            catch (Exception ex)
            {
              return;
            }

            moduleIdStr = "birdfight";

          }else if("eagleguanka_lose".equals(moduleId))
          {
            values.addProperty("levelid", leveliDStr);
            values.addProperty("result", 0);
            values.addProperty("retype",1);
            try
            {
              values.addProperty("starnum", Integer.parseInt(methodStr));
            }
            catch (Exception ex)
            {
              values.addProperty("starnum", -1);
            }
            
            moduleIdStr = "birdfight";

          }else if("guanka_win".equals(moduleId))
          {
            values.addProperty("levelid", leveliDStr);
            values.addProperty("result", 1);
            values.addProperty("retype", 0);
            try
            {
              values.addProperty("starnum", Integer.parseInt(methodStr));
            }
            catch (Exception ex)
            { 
              values.addProperty("starnum", -1);
            }
            
            try
            {
              JsonObject values_allstar = new JsonObject();
              values_allstar.addProperty("allstar", Integer.parseInt(levelnum));
              HttpUtil.getQualatecUserBehavior(activity,"birduserallstar", values_allstar);
            }
            catch (Exception ex)
            {
              return;
            }

            moduleIdStr = "birdfight";

          }else if("guanka_lose".equals(moduleId))
          {

            values.addProperty("levelid", ""+leveliDStr);
            values.addProperty("result", 0);
            values.addProperty("retype", 0);
            // A plain level loss reports a fixed star count of 0 and ignores parm2.
            values.addProperty("starnum", 0);
            
            moduleIdStr = "birdfight";

          }else if("EID_IGC_INVENTORY_USED".equals(moduleId))
          {
            values.addProperty("levelid", leveliDStr);
            values.addProperty("itemid", methodStr);
            
            moduleIdStr = "birdpropuse";

          }else if("EID_IGC_INVENTORY_GAINED".equals(moduleId))
          {
            values.addProperty("gettype", leveliDStr);
            values.addProperty("iteminfo", methodStr);
            // missionid is added only when the gain type is "activity".
            if("activity".equals(leveliDStr))
              values.addProperty("missionid", levelnum);
            
            moduleIdStr = "birdpropget";

          }else if("activation".equals(moduleId))
          {
            int finalcoin = -1; 
            int actualcoin = -1;
            // If either value fails to parse, both are reported as -1. For example, "100" and
            // "abc" give finalcoin -1 even though 100 parsed.
            try{
              finalcoin = Integer.parseInt(leveliDStr); 
              actualcoin = Integer.parseInt(methodStr);             	
            }catch(Exception ex){              	
              finalcoin = -1;
              actualcoin = -1;
            }

            values.addProperty("njn", finalcoin);
            values.addProperty("ajn", actualcoin);
            values.addProperty("missionid", levelnum);
            
            moduleIdStr = "birdmission";

          }else if("leagueguanka_win".equals(moduleId))
          {
            int ranking = 0;
            try{
              ranking = Integer.parseInt(methodStr);              	
            }catch(Exception ex){
              ranking = 0;
            }
            values.addProperty("levelid", leveliDStr);
            // A ranking of 0, or a parm2 that is not an integer, counts as a loss. For example,
            // "3" reports result 1 with starnum 3.
            if(ranking==0)
              values.addProperty("result", 0);
            else
              values.addProperty("result", 1);
            values.addProperty("starnum",ranking);
            values.addProperty("retype", 0);
            
            moduleIdStr = "leaguefight";

          }else if("league_convert".equals(moduleId))
          {
            // If levelnum or parm2 is not an integer the method returns, and the properties
            // already added are discarded without sending.
            try{
              values.addProperty("useditemid", "coins");
              values.addProperty("usednum", Integer.parseInt(levelnum));
              values.addProperty("itemid", leveliDStr);
              values.addProperty("itemnum", Integer.parseInt(methodStr));
            }catch(Exception ex){
              return;
            }
             
            moduleIdStr = "leagueconvert";

          }

          // moduleIdStr stays empty when no branch matched, and then nothing is sent.
          if (!moduleIdStr.equals(""))
            HttpUtil.getQualatecUserBehavior(activity, moduleIdStr, values);


        }catch(Exception ex){
          ex.printStackTrace();
        }	                            	                    	                    	                   	                    		                                      	            	
      }});

  }

  /**
   * These methods are declared native, so their bodies come from a loaded native library. The
   * Runnables and SDK callbacks above call them to hand results back to the game.
   */
  private static native void onExitResult(boolean isExit);

  private static native void onTwPackageNameResult(String packageName);

  private static native void onTwMediaResult(String result);

  private static native void onTwMediaViewResult(String result);

  private static native void onContentReceived(String content);

  private static native void onTwNativeAdvertisingResult(String imgurl,String name,String title,String content);

  private static native void onTwCommonResult(String serviceId,String content,String imgId,String editlogin_imgId);

  private static native void onTwIsExitCUOrderMonthResult(boolean res);

  /**
   * Called only from queryMediaState. The 47/48 chain updates the flags without calling it.
   */
  private static native void onMediaStateReceived(boolean isOpen);

  /**
   * Called once per unfinished order found by checkOrder, with that order's payCode.
   */
  private static native void onDropOrder(String result);

  private static QualatecActivityListener activityListener;
  /**
   * Seconds at class initialization. exitGame subtracts it from the exit time to get the reported
   * lifetime.
   */
  static long startlifetime = System.currentTimeMillis()/1000;

  /**
   * 15 000 ms between reward-video requests, enforced in showTwMediaView and moved back after a
   * load failure.
   */
  public static final int MIN_CLICK_DELAY_TIME = 15*1000;
  /**
   * Milliseconds of the last accepted reward-video request. It starts at 0 and is moved back by
   * MIN_CLICK_DELAY_TIME after each load failure.
   */
  private static long lastClickTime = 0;

  private static final String UI_TAG = "(UI) QualaTec";
  /**
   * The three batch ids start as the class-load time in milliseconds, so a click report sent
   * before any show still has a non-empty batch id.
   */
  private static String batchid_cp=""+System.currentTimeMillis();
  private static String batchid_sp=""+System.currentTimeMillis();
  private static String batchid_ys=""+System.currentTimeMillis();
  private static final String TAG = "QualaTec";
}
