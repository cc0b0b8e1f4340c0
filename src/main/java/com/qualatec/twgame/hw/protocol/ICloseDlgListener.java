/*
 * Single-method callback for learning that a dialog closed; HWProxy implements it as a no-op.
 */
package com.qualatec.twgame.hw.protocol;

public interface ICloseDlgListener {
    public void onCloseDlg();
}
