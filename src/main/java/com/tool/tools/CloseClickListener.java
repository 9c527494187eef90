/*
 * Handles the shop's close button. It unregisters the send and accept receivers from the context
 * held by the ShopDialogManager singleton, clears the owner's receiver, filter and intent fields,
 * then cancels and drops the dialog. Each unregister has its own try, so a failure in one does not
 * skip the other.
 */
package com.tool.tools;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
  final ShopDialogManager owner;
  CloseClickListener(ShopDialogManager manager)
  {
	owner = manager;  
  }
  
  public void onClick(View view)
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
    try
    {
      if (owner.dialog != null) {
    	// cancel() also dismisses the dialog, which later runs DialogDismissListener. That second
    	// pass catches its own unregister exceptions.
    	owner.dialog.cancel();
    	owner.dialog = null;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
