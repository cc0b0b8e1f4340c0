/*
 * A full-screen dialog using the platform Theme. Its owner is the given context, so a non-Activity
 * context makes the cast throw.
 */
package com.qualatec.twgame.hw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class SplashDialog extends Dialog {
  public SplashDialog(Context context) { 
      super(context, android.R.style.Theme);
      setOwnerActivity((Activity) context);
  }
}
