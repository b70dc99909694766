/*
 * Static holder for the application object, giving access to its Application, application Context
 * and Resources from anywhere in the app.
 */
package com.quarenia.trade.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.quarenia.trade.modules.QuareNiaApplication;

/**
 * Holds the application instance; every getter except getQuareNiaApplication dereferences it, so
 * setApplication must run first.
 */
public class AppContextHolder {

    /**
     * Stays null until setApplication is called, and getQuareNiaApplication returns null until
     * then.
     */
    private static QuareNiaApplication quareNiaApplication;

    public static Application getApplication() {
        return quareNiaApplication.getApplication();
    }

    public static Context getContext() {
        // Returns the application context rather than the Application object that getApplication
        // gives.
        return quareNiaApplication.getApplication().getApplicationContext();
    }

    public static QuareNiaApplication getQuareNiaApplication() {
        return quareNiaApplication;
    }

    public static Resources getResources() {
        return quareNiaApplication.getApplication().getResources();
    }

    public static void setApplication(QuareNiaApplication application) {
        quareNiaApplication = application;
    }
}
