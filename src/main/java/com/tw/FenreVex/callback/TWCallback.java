package com.tw.FenreVex.callback;

/** The online SDK's answers: the call's type (CallBackUtil) and its JSON. */
public interface TWCallback {
	void responseData(int code, String data);
}
