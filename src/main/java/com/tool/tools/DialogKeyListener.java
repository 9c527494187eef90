package com.tool.tools;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Makes the Back key end the shop session. It unregisters both receivers, clears state and closes
 * the dialog.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final ShopDialogManager owner;
  DialogKeyListener(ShopDialogManager paramShopDialogManager)
  {
	  owner = paramShopDialogManager;
  }
  
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
	
    // Only the press of Back counts, so this fires once per press.
    if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (paramInt == KeyEvent.KEYCODE_BACK)) {
      try {
        ShopDialogManager.getInstance().context.unregisterReceiver(ShopDialogManager.getInstance().sendReceiver);
      } catch (Exception localException1) {
        localException1.printStackTrace();
      }
      try {
        ShopDialogManager.getInstance().context.unregisterReceiver(ShopDialogManager.getInstance().acceptReceiver);
      } catch (Exception localException2) {
        localException2.printStackTrace();
      }
      owner.sendReceiver = null;
      owner.sendFilter = null;
      owner.acceptReceiver = null;
      owner.acceptFilter = null;
      owner.sendIntent = null;
      owner.acceptIntent = null;
      owner.pointsText=null;
      // Cancelling also triggers DialogDismissListener, which repeats this cleanup. Its unregister
      // calls then throw and are caught.
      try {
        if (owner.dialog != null) {
        	owner.dialog.cancel();
        	owner.dialog = null;
        }
      }
      catch (Exception localException3) {
        localException3.printStackTrace();
      }
      
      // The key is consumed, so the dialog's default Back handling does not run as well.
      return true;
    }
    return false;
  }
}
