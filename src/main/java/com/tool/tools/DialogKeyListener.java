/*
 * Handles the Back key on the shop dialog with the same cleanup as the close button. It
 * unregisters the send and accept receivers from the singleton's context, clears the owner's
 * receiver, filter, intent and pointsText fields, then cancels and drops the dialog. Every other
 * key event passes through untouched.
 */
package com.tool.tools;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final ShopDialogManager owner;
  DialogKeyListener(ShopDialogManager manager)
  {
	  owner = manager;
  }
  
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
	
    // Only the press of Back counts, so this fires once per press.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
      try {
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
        if (owner.dialog != null) {
        	owner.dialog.cancel();
        	owner.dialog = null;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      
      // Returning true consumes the Back press, so the dialog does not also run its default Back
      // handling. All other events return false and get the default behaviour.
      return true;
    }
    return false;
  }
}
