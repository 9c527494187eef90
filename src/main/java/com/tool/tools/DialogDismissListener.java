/*
 * Runs cleanup whenever the shop dialog is dismissed, by any route. It unregisters the send and
 * accept receivers, clears the owner's receiver, filter, intent and pointsText fields, and cancels
 * the dialog if the owner still holds one. It repeats the close-button and Back-key cleanup, so
 * after those a repeat unregister throws and is caught.
 */
package com.tool.tools;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
	final ShopDialogManager owner;
  DialogDismissListener(ShopDialogManager manager)
  {
	  owner = manager;
  }
  
  public void onDismiss(DialogInterface dialog)
  {
    try
    {
      ShopDialogManager.getInstance().context.unregisterReceiver(ShopDialogManager.getInstance().sendReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      ShopDialogManager.getInstance().context.unregisterReceiver(ShopDialogManager.getInstance().acceptReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    owner.sendReceiver = null;
    owner.sendFilter = null;
    owner.acceptReceiver = null;
    owner.acceptFilter = null;
    owner.sendIntent = null;
    owner.acceptIntent = null;
    owner.pointsText=null;
    try {
      // The close and Back handlers set dialog to null right after cancel(). When this runs after
      // them, the check skips a second cancel.
      if (owner.dialog != null) {
        owner.dialog.cancel();
        owner.dialog = null;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  
}
