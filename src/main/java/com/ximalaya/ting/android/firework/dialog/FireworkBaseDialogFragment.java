/*
 * A DialogFragment that runs a check similar to BaseDialog.show() when its activity is created. It
 * finds the dialog window's root layout, builds a NativeDialog, and dismisses itself if
 * FireworkManager refuses it. If the hosted dialog is a PageEditor, it marks it checked and passes
 * it the page id, ignore flag and layout name, so that dialog's own show() does not repeat the
 * check. onResume sets the popup flag and tags the dialog, while onCancel, onDismiss and
 * dismissAllowingStateLoss clear the flag.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.firework.model.NativeDialog;

import app.firework.FireworkManager;
import app.firework.FireworkUtils;
import app.login.page.PageEditor;
import app.time.TimeUtil;

/**
 * 对DialogFragment的扩展
 */
public abstract class FireworkBaseDialogFragment<T extends DialogFragment> extends DialogFragment {
    /**
     * Defaults in onCreate to the class-name id; onActivityCreated keeps any non-empty value.
     */
    public String dialogClass;
    public String pageId;

    /**
     * Saved by whichever show overload was used; the other one stays null.
     */
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;

    /**
     * Cleared in onCreate; when true, onResume records the last popup time.
     */
    public boolean frequencyPending = false;
    public boolean ignore;

    @Override
    public void dismissAllowingStateLoss() {
        // Clears the popup flag and, unless ignore is set, reports the close with the current
        // pageId and dialogClass.
        super.dismissAllowingStateLoss();
        FireworkManager.getInstance().setInPopup(false);
        if (!ignore) {
            FireworkUtils.reportDialogClose(pageId, dialogClass, TimeUtil.now());
        }
    }

    /**
     * @param id 对话框ID
     * @return 当前对象
     */
    public T setDialogClass(@NonNull String id) {
        // An empty id leaves the previous value in place.
        if (!TextUtils.isEmpty(id)) {
            dialogClass = id;
        }
        return (T) this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With ignore set, the dialog is not checked or handed any data.
        if (ignore) return;
        //noinspection ConstantConditions,deprecation
        Dialog dialog = getDialog();
        // Without a dialog there is no window to inspect.
        if (dialog == null) return;
        try {
            Window window = dialog.getWindow();
            if (window == null) return;
            int rootResId = FireworkUtils.findInflateLayoutId(window.getDecorView());
            if (rootResId == 0) return;
            String rootName = dialog.getContext().getResources().getResourceEntryName(rootResId);
            if (TextUtils.isEmpty(rootName)) return;

            String title = null;
            // A title is available only from dialogs that implement PageEditor; otherwise null
            // goes to NativeDialog.
            if (dialog instanceof PageEditor) {
                title = ((PageEditor) dialog).getRealTitle();
            }

            // Fills only values that are still empty, so ids set by the caller win.
            if (TextUtils.isEmpty(pageId)) pageId = FireworkManager.getInstance().getPageId(getContext());
            if (TextUtils.isEmpty(dialogClass)) {
                dialogClass = getClass().getCanonicalName();
            }

            NativeDialog nativeDialog = new NativeDialog(FireworkUtils.md5(rootName), pageId,
                    rootName, title, dialogClass);
            if (!FireworkManager.getInstance().canShowDialog(nativeDialog)) {
                // Dismissing here also clears the popup flag and reports the close.
                dismissAllowingStateLoss();
                return;
            }

            // The fragment lifecycle calls onActivityCreated before the dialog is shown in
            // onStart, so marking it checked here keeps BaseDialog.show() from checking it a
            // second time.
            if (dialog instanceof PageEditor) {
                ((PageEditor) dialog).setChecked(true);
                PageEditor pageEditor = (PageEditor) getDialog();
                pageEditor.setIgnore(ignore);
                pageEditor.setPageId(pageId);
                // Replaces the dialog's id with the layout entry name.
                pageEditor.setDlgTitle(rootName);
            }
            FireworkManager.getInstance().setInPopup(true);
            if (ignore) return;
            // Same frequency rule as BaseDialog: the popup time is recorded only when NativeDialog
            // reports it in frequency.
            if (nativeDialog.isInFrequency()) {
                FireworkManager.getInstance().setLastPopupTime(TimeUtil.now());
            }
            FireworkUtils.reportDialogClose(pageId, rootName, TimeUtil.now());
        } catch (Exception e) {
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        FireworkManager.getInstance().setInPopup(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same naming rule as the BaseDialog constructors: an empty name or one of three
        // characters or fewer uses getName().
        String actName = this.getClass().getSimpleName();
        //在这里使用包名，注意这里可能会有类名重复问题
        String interval = TextUtils.isEmpty(actName) || actName.length() <= 3 ? getClass().getName() : actName;
        frequencyPending = false;
        setDialogClass(interval);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FireworkManager.getInstance().setInPopup(false);
        if (!ignore) {
            FireworkUtils.reportDialogClose(pageId, dialogClass, TimeUtil.now());
        }
    }

    @Override
    public void onResume() {
        // The popup flag is set before super.onResume; the tags are set afterwards, once
        // getDialog() is available.
        FireworkManager.getInstance().setInPopup(true);
        super.onResume();
        FireworkUtils.setDialogTags(pageId, dialogClass, getDialog());
        if (frequencyPending) {
            FireworkManager.getInstance().setLastPopupTime(TimeUtil.now());
        }
    }

    @Override
    @CallSuper
    public void show(FragmentManager manager, String tag) {
        // The manager is stored before super.show, so it is already set when the transaction is
        // committed.
        fragmentManager = manager;
        super.show(manager, tag);
    }

    @Override
    @CallSuper
    public void showNow(FragmentManager manager, String tag) {
        fragmentManager = manager;
        super.showNow(manager, tag);
    }

    @Override
    @CallSuper
    public int show(FragmentTransaction transaction, String tag) {
        fragmentTransaction = transaction;
        return super.show(transaction, tag);
    }
}
