/*
 * Shows a bottom input dialog for a hybrid page's input call and answers that call with what the
 * user typed. doAction reads placeholder, text, type and maxLength from the request, builds a
 * fresh InputDialog, configures it through its setters and shows it. Confirming answers success
 * with the typed string under "text", while cancelling answers a failure with code -1. Only one
 * dialog is held in mInputDialog, and both reset and onDestroy close it through dismissDialog.
 */
package com.galtefen.android.xike.jssdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InputAction extends BaseAction {
    /**
     * The dialog opened by the latest doAction, or null after dismissDialog has run.
     */
    private InputDialog mInputDialog;

    /**
     * Dismisses only a dialog that is still showing, but always clears the reference, so a dialog
     * that already closed is dropped as well.
     */
    private void dismissDialog(){
        if(mInputDialog != null && mInputDialog.isShowing()){
            mInputDialog.dismiss();
        }
        mInputDialog = null;
    }

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback asyncCallback, Component targetComponent, String func) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, targetComponent, func);
        String placeholder = jsonObject.optString("placeholder");
        String text = jsonObject.optString("text");
        String inputType = jsonObject.optString("type");
        // -1 marks an absent maxLength and is never handed to the dialog; an explicit 0 is passed
        // on, but InputDialog treats 0 as no limit.
        int maxLength = jsonObject.optInt("maxLength", -1);
        // A new call replaces an open dialog. dismiss(), unlike cancel(), does not fire the cancel
        // listener, so the replaced dialog sends no failure response.
        if(mInputDialog != null && mInputDialog.isShowing()){
            mInputDialog.dismiss();
            mInputDialog = null;
        }
        mInputDialog = new InputDialog(hybridContainer.getActivityContext());
        if(!TextUtils.isEmpty(placeholder)){
            mInputDialog.setPlaceHolderText(placeholder);
        }
        if(!TextUtils.isEmpty(text)){
            mInputDialog.setDefaultText(text);
        }
        if(!TextUtils.isEmpty(inputType)){
            mInputDialog.setInputType(inputType);
        }
        if(maxLength != -1){
            mInputDialog.setMaxLength(maxLength);
        }
        // Only answers success. InputDialog dismisses itself after calling this, and a dismiss
        // does not trigger the cancel listener, so a confirmed request is answered once.
        mInputDialog.setBtnOkListener("确定", new InputDialog.OnPromptClick() {
            @Override
            public void onClick(String s) {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("text", s);
                    asyncCallback.callback(NativeResponse.success(resultObj));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs on every close path (confirm, cancel, replacement, reset) and hides the soft
        // keyboard from the activity's focused view; when no view has focus the keyboard is left
        // alone.
        mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Activity activityContext = hybridContainer.getActivityContext();
                InputMethodManager imm = SystemServiceManager.getInputMethodManager(activityContext);
                if (imm != null && activityContext.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activityContext.getCurrentFocus().getWindowToken(), 0);
                }
            }
        });
        // Fires on back press or a touch outside the dialog, since InputDialog is cancelable on
        // outside touch, and answers failure code -1 with a cancellation message.
        mInputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                asyncCallback.callback(NativeResponse.fail(-1L, "用户取消"));
            }
        });
        // All setters must run before show(): InputDialog reads them only in onCreate, which runs
        // when the dialog is first shown.
        mInputDialog.show();
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        dismissDialog();
        super.onDestroy(container);
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        dismissDialog();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
