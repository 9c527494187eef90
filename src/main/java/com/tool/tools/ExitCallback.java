/*
 * Exit callback handed to GameInterface.exit: cancelling does nothing, while confirming clears the
 * surface view's running flag, releases the three music tracks and ends the process.
 */
package com.tool.tools;

import cn.cmgame.billing.api.GameInterface;

import bralelia.audio.SoundManager;
import bralelia.mainsurfaceview.BraleLiaSurfaceView;

class ExitCallback implements GameInterface.GameExitCallback {
	final GameHelper owner;

	ExitCallback(GameHelper g) {
		owner = g;
	}

	@Override
	public void onCancelExit() {
	}

	@Override
	public void onConfirmExit() {
		BraleLiaSurfaceView.isRunning = false;
		
		SoundManager.releaseBgMusic();
        SoundManager.releaseRunMusic();
        SoundManager.releaseMenuMusic();

		System.exit(0);
	}
}
