/*
 * Shows a dialog and then checks it with FireworkManager, dismissing it if FireworkManager refuses
 * it. Each constructor gives the dialog a default id based on its class name. setDialogId,
 * setTitle and the PageEditor setters fill the fields that show() later reads. show() sets the
 * popup flag and dismiss() clears it. The type parameter T lets chained setters return the
 * caller's subclass type through an unchecked cast.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.model.NativeDialog;

import app.firework.FireworkManager;
import app.firework.FireworkUtils;
import app.login.page.PageEditor;
import app.time.TimeUtil;

/**
 * @param <T> dialog type
 */
public class BaseDialog<T extends Dialog> extends Dialog implements PageEditor {
    /**
     * Constructor context, used by show() to look up a page id when none was set.
     */
    private Context activity;
    private String pageId;
    /**
     * Dialog id passed into NativeDialog; set by the constructor or setDialogId, and replaced by
     * setDlgTitle.
     */
    private String dialogClass;
    private CharSequence realTitle;
    /**
     * When true, show() displays the dialog and skips every check.
     */
    private boolean ignore;

    public BaseDialog(@NonNull Context context) {
        super(context);
        activity = context;
        // An empty simple name (an anonymous class) or one of three characters or fewer falls back
        // to getName(); a class named Dlg gets its fully qualified name instead.
        String actName = getClass().getSimpleName();
        //在这里使用包名，注意这里可能会有类名重复问题
        setDialogId(TextUtils.isEmpty(actName) || actName.length() <= 3 ? getClass().getName() : actName);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        activity = context;
        String actName = getClass().getSimpleName();
        //在这里使用包名，注意这里可能会有类名重复问题
        setDialogId(TextUtils.isEmpty(actName) || actName.length() <= 3 ? getClass().getName() : actName);
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        activity = context;
        String actName = getClass().getSimpleName();
        //在这里使用包名，注意这里可能会有类名重复问题
        setDialogId(TextUtils.isEmpty(actName) || actName.length() <= 3 ? getClass().getName() : actName);
    }

    @Override
    public void dismiss() {
        // The popup flag is cleared only after the platform dismiss has run.
        super.dismiss();
        FireworkManager.getInstance().setInPopup(false);
    }

    @Override
    public String getRealTitle() {
        // Null until setTitle is called.
        return realTitle != null ? realTitle.toString() : null;
    }

    /**
     * Only affects a later show(), so call it before showing.
     */
    public T ignore() {
        ignore = true;
        return (T) this;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    /**
     * 对于Dialog，只在Activity中有效，对于Fragment中的Dialog，可以调用setDialogId(fragment, id)
     *
     * @param id 对话框ID
     * @return 当前对话框
     */
    public T setDialogId(@NonNull String id) {
        // An empty id is ignored, so the id set by the constructor stays.
        if (!TextUtils.isEmpty(id)) {
            dialogClass = id;
        }
        return (T) this;
    }

    /**
     * for dialogs shown in a Fragment
     *
     * @param parent the Fragment showing this dialog
     * @param id     dialog's id
     */
    public T setDialogId(@NonNull Fragment parent, @NonNull String id) {
        if (!TextUtils.isEmpty(id)) {
            // With pageId set here, show() no longer asks FireworkManager for the activity's page
            // id.
            pageId = FireworkUtils.getPageKey(parent);
            dialogClass = id;
        }
        return (T) this;
    }

    @Override
    public void setDlgTitle(String title) {
        // Called by FireworkBaseDialogFragment with the layout entry name, which becomes the
        // dialog id.
        this.dialogClass = title;
    }

    /**
     * Set by a hosting FireworkBaseDialogFragment after it has run the check itself, so show()
     * only sets the popup flag.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    @Override
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // Kept for getRealTitle, which supplies the title to NativeDialog.
        this.realTitle = title;
        super.setTitle(title);
    }

    @Override
    public void show() {
        // The window must exist before its decor view can be searched, so the platform show comes
        // first; every early return below leaves the dialog visible.
        super.show();
        if (ignore) return;
        // Any exception raised by the checks is caught and dropped, and the dialog stays visible.
        try {
            Window window = getWindow();
            if (window == null) return;
            int rootResId = FireworkUtils.findInflateLayoutId(window.getDecorView());
            // A resource id of 0 means no layout was found, so there is nothing to match against.
            if (rootResId == 0) return;
            String rootName = getContext().getResources().getResourceEntryName(rootResId);
            if (TextUtils.isEmpty(rootName)) return;
            if (checked) {
                FireworkManager.getInstance().setInPopup(true);
                return;
            }
            if (pageId == null) {
                pageId = FireworkManager.getInstance().getPageId(activity);
            }
            // The key is the md5 of the layout entry name, so dialogs built from the same layout
            // share one key.
            NativeDialog dialog = new NativeDialog(FireworkUtils.md5(rootName), pageId,
                    rootName, getRealTitle(), dialogClass);
            if (!FireworkManager.getInstance().canShowDialog(dialog)) {
                // dismiss() also clears the popup flag.
                dismiss();
                return;
            }
            FireworkManager.getInstance().setInPopup(true);
            // The last popup time is recorded only for dialogs that NativeDialog reports as in
            // frequency.
            if (dialog.isInFrequency()) {
                FireworkManager.getInstance().setLastPopupTime(TimeUtil.now());
            }

            if (!ignore && !checked) {
                FireworkUtils.reportDialogClose(pageId, rootName, TimeUtil.now());
            }
        } catch (Exception e) {
        }
    }

}
