package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.carrier.CarrierManager.CarrierType;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The pay config read at launch: the SIM's carrier (parseSimState), then assets/twOfflinePay.xml
 * (parseAssetsPayConfig): application and channel ids, version, merchant, and the goods by pay code
 * with their pay ways. The current carrier pay way is the one of the SIM's carrier, if the config
 * has it. Before each pay its goods are synced with the pay config server (syncPayConfig).
 */
public class QualatecPayConfig {
	private static Context gameContext;
	private static QualatecPayConfig payConfig;
	private static CarrierType simCarrier;
	private static boolean splashShow = false;
	private static boolean paying = false;
	private static String syncedVersion;

	private String applicationId;
	private String channelsId;
	private String versionCode;
	private String merchantName;
	private PayWay curCarrierPayWay;
	private final Map<String, Goods> goods = new HashMap<String, Goods>();

	public static QualatecPayConfig getPayConfig() {
		return payConfig;
	}

	public static Context getGameContext() {
		return gameContext;
	}

	public static void setGameContext(Context context) {
		gameContext = context;
	}

	public static CarrierType getSimCarrier() {
		return simCarrier;
	}

	/** The SIM's carrier from its operator code (MCC+MNC), or none without a known SIM. */
	public static void parseSimState(Context context) {
		simCarrier = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm.getSimState() == TelephonyManager.SIM_STATE_READY ? tm.getSimOperator() : "";
			if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)
					|| "46008".equals(operator)) {
				simCarrier = CarrierType.CM;
			} else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
				simCarrier = CarrierType.CU;
			} else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
				simCarrier = CarrierType.CT;
			}
			LogUtils.i("sim operator:" + operator + ", carrier:" + simCarrier);
		} catch (Exception e) {
			LogUtils.w("parseSimState error:" + e.getMessage());
		}
	}

	public static void parseAssetsPayConfig(Context context) {
		payConfig = null;
		syncedVersion = null;
		QualatecPayConfig config = new QualatecPayConfig();
		try {
			InputStream in = context.getAssets().open("twOfflinePay.xml");
			config.parse(in);
			in.close();
			payConfig = config;
			LogUtils.i("twOfflinePay.xml: appId " + config.applicationId + ", channel " + config.channelsId
					+ ", " + config.goods.size() + " goods, carrier pay way "
					+ (config.curCarrierPayWay == null ? null : config.curCarrierPayWay.getId()));
		} catch (Exception e) {
			LogUtils.e("parseAssetsPayConfig error:" + e.getMessage());
		}
	}

	private void parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		Goods good = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = parser.getName();
			if ("applicationId".equals(tag)) {
				applicationId = parser.nextText();
			} else if ("channelsId".equals(tag)) {
				channelsId = parser.nextText();
			} else if ("versionCode".equals(tag)) {
				versionCode = parser.nextText();
			} else if ("merchantName".equals(tag)) {
				merchantName = parser.nextText();
			} else if ("goods".equals(tag)) {
				good = new Goods();
				goods.put(parser.getAttributeValue(null, "payCode"), good);
			} else if ("payWay".equals(tag) && good != null) {
				PayWay payWay = new PayWay(parser.getAttributeValue(null, "id"),
						parser.getAttributeValue(null, "feeCode"), parser.getAttributeValue(null, "realPrice"),
						parser.getAttributeValue(null, "operators"), parser.getAttributeValue(null, "selloff"),
						parser.getAttributeValue(null, "noselloffgoods"));
				good.getPayWayList().add(payWay);
				if (curCarrierPayWay == null && simCarrier != null && simCarrier.toString().equals(payWay.getId())) {
					curCarrierPayWay = payWay;
				}
			}
		}
	}

	/**
	 * The sync before a pay: the server's pay config version (flag 2); when it is not the one last
	 * synced, its config (flag 3, in twOfflinePay.xml's form) gives the goods. Then the callback,
	 * whatever the server answered (the held goods stay on failure).
	 */
	public static void syncPayConfig(final SyncTwpayCallback callback) {
		HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_VERSION, "", new HttpTaskCallback() {
			@Override
			public void responseData(String version) {
				if (!StringUtils.isStrValid(version) || version.trim().equals(syncedVersion)) {
					callback.syncFinished();
					return;
				}
				final String newVersion = version.trim();
				HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_FILE, newVersion, new HttpTaskCallback() {
					@Override
					public void responseData(String data) {
						try {
							QualatecPayConfig synced = new QualatecPayConfig();
							synced.parse(new ByteArrayInputStream(data.getBytes("UTF-8")));
							payConfig.goods.clear();
							payConfig.goods.putAll(synced.goods);
							syncedVersion = newVersion;
							LogUtils.i("pay config " + newVersion + ": " + synced.goods.size() + " goods");
						} catch (Exception e) {
							LogUtils.w("pay config sync error:" + e.getMessage());
						}
						callback.syncFinished();
					}
				});
			}
		});
	}

	/** False the first time it is asked in this process (the splashes are to be shown), then true. */
	public static boolean isSplashShow() {
		boolean shown = splashShow;
		splashShow = true;
		return shown;
	}

	public static boolean isPaying() {
		return paying;
	}

	public static void setPaying(boolean isPaying) {
		paying = isPaying;
	}

	public static Goods getPayGood(String payCode) {
		return payConfig == null ? null : payConfig.goods.get(payCode);
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getChannelsId() {
		return channelsId;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public PayWay getCurCarrierPayWay() {
		return curCarrierPayWay;
	}
}
