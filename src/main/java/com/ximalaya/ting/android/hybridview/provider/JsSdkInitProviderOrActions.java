/*
 * Keeps the Application for subclasses' registrations; all other set-up comes from
 * InitProviderOrActionsHelper.
 */
package com.ximalaya.ting.android.hybridview.provider;

import android.app.Application;

import com.ximalaya.ting.android.hybridview.InitProviderOrActionsHelper;

/**
 * Base of the app's JS-SDK set-up: the built-in services, then the app's own, which subclasses
 * register in their constructor (a service of the same name replaces the built-in one).
 */
public class JsSdkInitProviderOrActions extends InitProviderOrActionsHelper {
    /**
     * Assigned after super returns, so any code that the helper's constructor runs sees this field
     * as null.
     */
    protected final Application mApplication;

    public JsSdkInitProviderOrActions(Application application) {
        super(application);
        mApplication = application;
    }
}
