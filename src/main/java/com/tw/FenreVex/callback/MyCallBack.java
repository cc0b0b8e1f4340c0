/*
 * One-method callback that hands a result back as an untyped Object.
 */
package com.tw.FenreVex.callback;

public interface MyCallBack {
	void responseData(Object object);
}
