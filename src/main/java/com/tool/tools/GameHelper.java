/*
 * Lazily created singleton that connects the game to the GameInterface billing library and shows
 * in-game message dialogs. init stores the screen size that showDialog uses to scale dialogs from
 * an 800x480 design, so until init runs the dialog size is zero. showDialog builds the dialog and
 * fillDialog fills its scroll area; they share views through package-static fields that
 * DialogCloseListener and DismissKeyListener empty on dismissal. purchase hands a PayCallback to
 * the library, and that callback maps the pay code through findItemKey and stores the new blood
 * total with saveBlood.
 */
package com.tool.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import bralelia.config.Player;

public class GameHelper {

	public boolean initialized = false;

	public boolean billingReady = false;

	private static GameHelper instance = null;

	/** 屏幕宽高 **/
	public float screenWidth, screenHeight;

	/** 对话框Dialog **/
	public Dialog dialog = null;

	/**
	 * These fields are shared with the dialog listeners, which empty and null them; fillDialog
	 * empties them before refilling, so only the latest dialog's content is held.
	 */
	static LayoutInflater inflater = null;
	static LinearLayout layout = null;
	static ScrollView scrollView = null;

	static LayoutInflater dialogInflater = null;

	/** 全局上下文，用于显示提示对话框 **/
	public static Context appContext = null;

	/** 消息句柄 **/
	public Handler handler = new MessageHandler(this);

	/** Preferences对象，用于存放配置 **/
	private SharedPreferences prefs = null;

	/** Activity对象 **/
	public Context activity = null;

	public String message = "";

	public GameInterface.GameExitCallback exitCallback = new ExitCallback(this);

	AudioManager audioManager = null;

	/**
	 * Returns null without showing anything when ctx is null. flag picks the title (0 and 1 use
	 * the same string resource) and, in fillDialog, whether the text is parsed as HTML; values
	 * outside 0 to 3 leave both the title and the body text unset.
	 */
	public static Dialog showDialog(Context ctx, String message, int style,
			byte flag) {

		Dialog dialog = null;
		if (ctx != null) {
			dialog = new Dialog(ctx, style);
			dialog.setContentView(R.layout.layout_custom_dialog);

			TextView titleTextView = (TextView) dialog
					.findViewById(R.id.customdialogtitle);
			Button btnOk = (Button) dialog.findViewById(R.id.customdialogok);
			ImageView imgClose = (ImageView) dialog
					.findViewById(R.id.customdialogclose);

			if (flag == 0) {
				titleTextView.setText(R.string.activate);
			} else if (flag == 1) {
				titleTextView.setText(R.string.activate);
			} else if (flag == 2) {
				titleTextView.setText("充值说明");
			} else if (flag == 3) {
				titleTextView.setText("提示");
			}
			if (message == null) {
				message = "系统错误";
			}

			Window window = dialog.getWindow();
			fillDialog(ctx, window, message, flag);
			// Scales a 500x300 box from the 800x480 design, so on a 1280x720 screen the window
			// becomes 800x450.
			window.setLayout((int) (500 * GameHelper.getInstance().screenWidth / 800),
					(int) (300 * GameHelper.getInstance().screenHeight / 480));

			dialog.getWindow()
					.setWindowAnimations(R.style.customedialogAnimation);

			dialog.setOnKeyListener(new DismissKeyListener());

			btnOk.setOnClickListener(new DialogCloseListener(dialog));

			imgClose.setOnClickListener(new DialogCloseListener(dialog));

			dialog.show();
		}
		return dialog;
	}

	public static void fillDialog(Context context, Window dialogWindow,
			String msg, byte flag) {
		try {
			if (scrollView != null) {
				scrollView.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (layout != null) {
				layout.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		scrollView = (ScrollView) dialogWindow
				.findViewById(R.id.dialogScrollView);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.layout_dialog, null);
		try {
			dialogInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = dialogInflater.inflate(R.layout.layout_dialog_row,
					null);
			TextView dialogText = (TextView) dialogView
					.findViewById(R.id.boldTextView);
			if (flag == 0) {
				dialogText.setText(Html.fromHtml("" + msg));
			} else if (flag == 1) {
				dialogText.setText("" + msg);
			} else if (flag == 2) {
				dialogText.setText("" + msg);
			} else if (flag == 3) {
				dialogText.setText("" + msg);
			}
			// Errors while building the row are only printed, so the dialog can still appear with
			// an empty body.
			layout.addView(dialogView, layout.getChildCount());
			scrollView.addView(layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 按计费代码查找道具，返回 "名称#数量"，找不到时返回空串 **/
	String findItemKey(String name) {
		// Compares the trimmed code against column 3 of each product row; the first match wins,
		// and column 6 is the amount PayCallback adds to blood.
		for (int i = 0; i < ShopDialogManager.getInstance().products.length; i++) {
			if (name.trim().equals(ShopDialogManager.getInstance().products[i][3].trim())) {
				return ShopDialogManager.getInstance().products[i][0]
						+ "#"
						+ ShopDialogManager.getInstance().products[i][6];
			}
		}
		return "";
	}

	public static GameHelper getInstance() {
		if (instance == null) {
			instance = new GameHelper();
		}
		return instance;
	}

	public int getBlood(Context c) {
		// Loads the stored total into the shared Player.blood as well as returning it, giving 0
		// when nothing has been saved yet.
		prefs = c.getSharedPreferences("mijingmobao", Context.MODE_PRIVATE);
		Player.blood = prefs.getInt(
				"mijingmobao_blood", 0);
		prefs = null;
		return Player.blood;
	}

	/**
	 * The size is written to the singleton rather than to this object, so call init through
	 * getInstance().
	 */
	public void init(Activity c, float width, float height) {
		activity = c;
		getInstance().screenWidth = width;
		getInstance().screenHeight = height;
		GameInterface.initializeApp(c);
	}

	public void saveBlood(Context c, int points) {
		prefs = c.getSharedPreferences("mijingmobao", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("mijingmobao_blood", points);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
		prefs = null;
	}

	public void purchase(Context c, Boolean isRepeated, Boolean isShowUi,
			String paycode, String tradeid) {
		// Each call creates a new PayCallback that keeps the Context later used to save the
		// result.
		GameInterface.doBilling(c, isRepeated, isShowUi, paycode, tradeid,
				new PayCallback(this, c));
	}

	public void exit(Context c) {
		GameInterface.exit(c, exitCallback);
	}

	public boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}

	public void viewMoreGames(Context c) {
		GameInterface.viewMoreGames(c);
	}
}
