/*
 * Handles a product row's buy button by showing GameHelper's dialog with that product's
 * description, column 2 of the products table, in the dialog style.
 */
package com.tool.tools;

import android.content.Context;
import android.view.View;

import bralelia.mainactivity.R;

class ProductBuyListener implements View.OnClickListener
{
	final ShopDialogManager owner;
  private final Context context;
  private final int productIndex;
  
  ProductBuyListener(ShopDialogManager manager,Context ctx, int index)
  {
	owner = manager;  
    context = ctx;
    productIndex = index;
  }
  
  public void onClick(View view)
  {
	  String str = owner.products[productIndex][2].trim();
	 
    GameHelper.showDialog(this.context, str, R.style.dialog,(byte)2);
  }
}
