/*
 * Runs a full-screen shop dialog that lists the rows of the products table and sends taps to the
 * listener classes. showPurchaseDialog is the entry point. It unregisters receivers from the
 * previous context, registers new send and accept receivers on the given one, builds the dialog,
 * and calls showProducts to fill its scroll view. Cleanup lives in the close, dismiss and Back
 * listeners, which read state both through getInstance() and through their owner. Those two
 * sources agree only when the dialog was opened on the singleton.
 */
package com.tool.tools;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Timer;
import java.util.Vector;

import bralelia.config.Player;
import bralelia.mainactivity.R;

public class ShopDialogManager
{
  public PendingIntent sendIntent;
  public PendingIntent acceptIntent;
  public java.util.Timer timer = null;
  /**
   * This is the context the receivers were registered on, kept so that the next showPurchaseDialog
   * and the cleanup listeners unregister from that same context.
   */
  protected Context context = null;

  /**
   * The shop dialog now showing. The close, dismiss and Back listeners cancel it and set it to
   * null.
   */
  Dialog dialog = null;
  private ListView productList = null;
  /**
   * Each row is one product. Column 0 is the title, 1 the price label, 2 the description used by
   * the row and the buy button, and 3 the code passed to GameHelper.purchase. The listeners find a
   * product by its row index.
   */
  public String[][] products=
  {
		 
		  {"冻结复生","10点","可复生1条生命","001","0","pay_name_0","1"},
		  {"冻结复生M","100点","可复生12条生命","002","0","pay_name_0","12"},
		  {"空斩复生","200点","可复生26条生命","003","0","pay_name_0","26"},
		  {"空斩复生M","400点","可复生54条生命","004","0","pay_name_0","54"},
		  {"恍惚复生","500点","可复生68条生命","005","0","pay_name_0","68"},
		  {"恍惚复生M","600点","可复生82条生命","006","0","pay_name_0","82"},
		  {"集气复生","800点","可复生110条生命","007","0","pay_name_0","110"},
		  {"集气复生M","900点","可复生124条生命","008","0","pay_name_0","124"},
		  {"防御复生","1000点","可复生138条生命","009","0","pay_name_0","138"},
		  {"防御复生M","1200点","可复生166条生命","010","0","pay_name_0","166"},
		  {"计数复生","1500点","可复生208条生命","011","0","pay_name_0","208"},
		  {"计数复生M","2000点","可复生278条生命","012","0","pay_name_0","278"},
		  {"魔法复生","2500点","可复生348条生命","013","0","pay_name_0","348"},
		  {"魔法复生M","3000点","可复生418条生命","014","0","pay_name_0","418"}		 
  };
  /**
   * Balance label of the current dialog. The dismiss and Back listeners set it to null.
   */
  public TextView pointsText = null;
  LayoutInflater inflater = null;
  LinearLayout container = null;
  ScrollView scrollView = null;
  LayoutInflater itemInflater = null;
 
  String pendingName = "";
  Vector items = new Vector();
  private Dialog waitDialog = null;
  private Dialog tipDialog = null;

  public String payChannel = "12";
 
  public String appCode = "YOUR_APP_ID";

  
  public String productCode = "YOUR_PRODUCT_ID";
  public String orderNo = "";
  public String price = "1000";
  public String imsiCode = "000000000000";
  public String channelCode = "000000";
  public String payerNo = "";
  int padLength = 16; 
  public String lastOrder = "";
  
  private TelephonyManager telephony = null;
 
  public String serviceNumber = "106588992";
  public String selectedProduct = "";
  public SendReceiver sendReceiver = null;
  public IntentFilter sendFilter = null;
  public AcceptReceiver acceptReceiver = null;
  public IntentFilter acceptFilter = null;
  private static ShopDialogManager instance =null;
  
  /**
   * Creates the shared manager on the first call, without locking. All shown callers are UI
   * callbacks.
   */
  public static ShopDialogManager getInstance()
  {
    if(instance == null)
    instance = new ShopDialogManager();
    return instance;
  }
  
 
  /**
   * Builds the product list inside the given window. It inflates one product_item row per products
   * entry into a new container, wires each row and its buy button, then puts the container in the
   * window's scroll view.
   */
  public void showProducts(Context ctx, Window window, String pointsStr)
  {
    try {
      // On a repeat call these fields still point at the previous dialog's views, and emptying
      // them detaches the old rows before the fields are replaced. On the first call both are null
      // and this is skipped.
      if (scrollView != null)
        scrollView.removeAllViews();
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (container != null)
        container.removeAllViews();
    } catch (Exception e) {
      e.printStackTrace();
    }
    scrollView = ((ScrollView)window.findViewById(R.id.scrollView));
    inflater = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    container = ((LinearLayout)inflater.inflate(R.layout.time_button_item, null));
    
    // An exception in any row ends the loop before the container is added, so the scroll view is
    // left without products.
    try {
      itemInflater = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
      for (int i = 0; i < products.length; i++) {
    	View itemView = itemInflater.inflate(R.layout.product_item, null);
        TextView titleText = (TextView)itemView.findViewById(R.id.productTitle);
        TextView descText = (TextView)itemView.findViewById(R.id.productDesc);
        TextView priceText = (TextView)itemView.findViewById(R.id.productPrice);
        
        titleText.setText(products[i][0].trim());
        String str = products[i][2].trim();
        
        descText.setText(str);
        priceText.setText(products[i][1].trim());		 
        
        
        Button buyButton = (Button)itemView.findViewById(R.id.productBuy);
        

        buyButton.setOnClickListener(new ProductBuyListener(this, ctx, i));
        
        // Appending at getChildCount() keeps rows in table order.
        container.addView(itemView, container.getChildCount());
        // A tap on the row starts a purchase, while a tap on its buy button only shows the
        // description.
        itemView.setOnClickListener(new ProductItemClickListener(this, i, pointsStr, ctx));
      }
   
      scrollView.addView(container);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  
  public void showPurchaseDialog(Context ctx, String paramString1, String pointsStr, String paramString3)
  {
    // Drops receivers left from an earlier session so they are not registered twice, from the
    // context that registered them. On the first call this throws because there is nothing to
    // unregister, and the exception is caught.
    try {
      getInstance().context.unregisterReceiver(getInstance().sendReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      getInstance().context.unregisterReceiver(getInstance().acceptReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This must follow the unregister calls, which need the old context, so that later cleanup
    // unregisters from ctx.
    getInstance().context = ctx;
    // Both broadcasts use request code 0 and flags 0 but different actions, so each gets its own
    // PendingIntent. An identical one from an earlier call is reused.
    sendIntent = PendingIntent.getBroadcast(ctx, 0, new Intent("yltx.mobile.yiqidangqian.sendBroadCastSuccess"), 0);
    acceptIntent = PendingIntent.getBroadcast(ctx, 0, new Intent("yltx.mobile.yiqidangqian.acceptBroadCastSuccess"), 0);

    sendFilter = new IntentFilter("yltx.mobile.yiqidangqian.sendBroadCastSuccess");
    sendReceiver = new SendReceiver();
    ctx.registerReceiver(this.sendReceiver, this.sendFilter);

    acceptFilter = new IntentFilter("yltx.mobile.yiqidangqian.acceptBroadCastSuccess");
    acceptReceiver = new AcceptReceiver();
    ctx.registerReceiver(this.acceptReceiver, this.acceptFilter);
    try {
      if (dialog != null) {
        dialog.cancel();
        dialog = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Any earlier dialog was cancelled just above, so this field now holds only the new one.
    dialog = new Dialog(ctx, R.style.dialog);
    dialog.show();
    dialog.setOnKeyListener(new DialogKeyListener(this));

    dialog.setOnDismissListener(new DialogDismissListener(this));
 

    Window window = dialog.getWindow();
   // The shop layout is set on this window, so each findViewById call below, and the one in
   // showProducts, searches it.
   window.setContentView(R.layout.shop);

    // The dialog fills the screen and hides the status bar.
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    Button closeButton = (Button)window.findViewById(R.id.closeButton);
    
    // The balance label shows Player.blood. pointsStr is not shown here; it goes to the row
    // click handlers.
    pointsText = (TextView)window.findViewById(R.id.pointsText);
    if (getInstance().pointsText != null) {
      getInstance().pointsText.setText("购买生命点:" + Player.blood);
    }
    closeButton.setOnClickListener(new CloseClickListener(this));

    // This runs last, once the window holds the shop layout that contains R.id.scrollView.
    showProducts(ctx, window, pointsStr);
  }


	  
}
