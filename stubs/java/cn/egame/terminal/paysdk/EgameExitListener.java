// Stand-in for China Telecom's egame pay SDK (not served by any registry): the listener the code implements.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
