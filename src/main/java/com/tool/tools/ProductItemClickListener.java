/*
 * Starts a purchase when a product row is tapped. It stores the product title as the singleton's
 * selectedProduct, pads the points string, and passes it to GameHelper.purchase with the product
 * code from column 3.
 */
package com.tool.tools;

import android.content.Context;
import android.view.View;

class ProductItemClickListener implements View.OnClickListener
{
  private final int index;
  private final String points;
  private final Context context;
  final ShopDialogManager owner;
  ProductItemClickListener(ShopDialogManager manager,int position, String pointsStr,Context ctx)
  {
	owner = manager;  
    index = position;
    points = pointsStr;
    context = ctx;
  }
  
  public void onClick(View view)
  {

    ShopDialogManager.getInstance().selectedProduct = owner.products[index][0].trim();
    String str = ""+points;
    // left-pad with zeros to 16 characters
    while (str.trim().length() < 16) {
      str = "0" + str.trim();
    }
    GameHelper.getInstance().purchase(context, true, true,owner.products[index][3],str);
  }
 
}
