/*
 * Loads the native library megjb when the application is created, and logs the error instead of
 * crashing if it cannot load.
 */
package com.tool.tools;

import android.app.Application;

public class CmgameApplication extends Application {

    public CmgameApplication() {}
    
    public void onCreate() {
    	try{
    		System.loadLibrary("megjb");
    	}catch(Exception | UnsatisfiedLinkError e){
    		e.printStackTrace();
    	}
    }

}
