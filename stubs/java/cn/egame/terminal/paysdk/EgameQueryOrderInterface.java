// Stand-in for China Telecom's egame pay SDK (not served by any registry): the listener the code implements.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgameQueryOrderInterface {
	void callBack(Map<String, String> params, int code);
}
