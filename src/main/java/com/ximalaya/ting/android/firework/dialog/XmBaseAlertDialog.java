package com.ximalaya.ting.android.firework.dialog;

import android.app.MySysAlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ximalaya.ting.android.firework.model.NativeDialog;

import app.firework.FireworkManager;
import app.firework.FireworkUtils;
import app.login.page.PageEditor;
import app.sdk.core.base.util.TimeUtil;

/**
 * 对MySysAlertDialog的扩展
 */
public class XmBaseAlertDialog extends MySysAlertDialog implements PageEditor {
    /**
     * Builder.create() fills these fields through the static assign helpers. trackable is only
     * passed on to checkDialogSetup.
     */
    public String pageId;
    public String dialogClass;
    public CharSequence realTitle;
    public boolean ignore;
    public boolean trackable;

    public XmBaseAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the popup flag on every dismiss, whether or not show() passed its checks.
        FireworkManager.getInstance().setInPopup(false);
    }

    @Override
    public String getRealTitle() {
        return realTitle != null ? realTitle.toString() : null;
    }

    /**
     * Either checked or ignore makes show() display the dialog directly, with no frequency check.
     */
    public boolean checked;

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void setDlgTitle(String title) {
        // Stores the value as dialogClass, not as the title.
        this.dialogClass = title;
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
    public void show() {
        try {
            // Dialogs that are ignored or already checked are shown at once and only set the popup
            // flag.
            if (ignore || checked) {
                super.show();
                FireworkManager.getInstance().setInPopup(true);
                return;
            }
            FireworkUtils.checkDialogSetup(getContext(), this, trackable, pageId, dialogClass);
            // Unlike BaseDialog, this key comes from pageId and dialogClass rather than a layout
            // name, so alerts with the same ids share it.
            String interval = FireworkUtils.buildDialogKey(pageId, dialogClass);
            NativeDialog dialog = new NativeDialog(FireworkUtils.md5(interval), pageId,
                    interval, getRealTitle(), dialogClass);
            // A refused dialog is never shown. super.show() is not reached and the popup flag is
            // left as it was.
            if (!FireworkManager.getInstance().canShowDialog(dialog)) return;
            // The flag is set before super.show(), so it is already true while the window opens.
            FireworkManager.getInstance().setInPopup(true);

            super.show();

            if (dialog.isInFrequency()) {
                FireworkManager.getInstance().setLastPopupTime(TimeUtil.getCurrentTime());
            }
            if (ignore || checked) {
                return;
            }

            // Missing ids are taken from the tags stored on the dialog, but only when both entries
            // are non-null. An array shorter than two throws, and the catch ends show() after the
            // dialog is already visible.
            if (pageId == null || dialogClass == null) {
                String[] tags = FireworkUtils.getDialogTags(this);
                if (tags != null && tags[0] != null && tags[1] != null) {
                    pageId = tags[0];
                    dialogClass = tags[1];
                }
            }

            // Writes the ids used for this showing back onto the dialog.
            FireworkUtils.setDialogTags(pageId, dialogClass, this);

            FireworkUtils.reportDialogClose(pageId, dialogClass, TimeUtil.getCurrentTime());
        } catch (Exception e) {
        }
    }

    /**
     * The builder collects the tracking fields and copies them onto the dialog in create(). T lets
     * subclass builders chain their own setters.
     */
    public static class Builder<T extends Builder> extends MySysAlertDialog.Builder {
        public Context context;
        public String pageId;
        public String dialogClass;
        public CharSequence realTitle;
        public boolean ignore;
        public boolean trackable;

        public Builder(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public XmBaseAlertDialog create() {
            // The cast requires the parent builder's dialog to be an XmBaseAlertDialog. b() below
            // returns that type.
            XmBaseAlertDialog dialog = (XmBaseAlertDialog) super.create();
            // The copies run once, after super.create(). Builder fields changed afterwards do not
            // reach a dialog that was already created.
            assignPageId(dialog, pageId);
            assignDialogClass(dialog, dialogClass);
            assignTrackable(dialog, trackable);
            assignIgnore(dialog, ignore);
            assignRealTitle(dialog, realTitle);
            return dialog;
        }

        @Override
        public XmBaseAlertDialog b(Context context, int themeResId) {
            return new XmBaseAlertDialog(context, themeResId);
        }

        /**
         * 设置对话框的布局
         *
         * @param view 对话框内容视图
         * @return 子类
         */
        @Override
        public T setView(View view) {
            // These overrides only narrow the return type to T for chaining. Each one passes its
            // arguments straight to the parent builder.
            return (T) super.setView(view);
        }

        /**
         * 设置对话框是否可取消
         *
         * @param flag if true, the dialog is cancelable if the user presses the back key.
         * @return 子类
         */
        @Override
        public T setCancelable(boolean flag) {
            return (T) super.setCancelable(flag);
        }

        /**
         * 设置标题
         *
         * @param title The resource id of the String to display in the title.
         * @return 子类
         */
        @Override
        public T setTitle(@StringRes int title) {
            try {
                // A missing string resource leaves realTitle unchanged, but the id is still passed
                // on to the parent.
                this.realTitle = context.getText(title);
            } catch (Resources.NotFoundException e) {
            }
            return (T) super.setTitle(title);
        }

        /**
         * 设置标题
         *
         * @param title The title String.
         * @return 子类
         */
        @Override
        public T setTitle(CharSequence title) {
            // Kept so that create() can hand the title to the dialog, where getRealTitle() reports
            // it as a string.
            this.realTitle = title;
            return (T) super.setTitle(title);
        }

        /**
         * 设置对话框的提示文字
         *
         * @param messageId message的资源id值
         * @return 子类
         */
        @Override
        public T setMessage(@StringRes int messageId) {
            return (T) super.setMessage(messageId);
        }

        /**
         * 设置对话框的提示文字
         *
         * @param message The message to display in the dialog.
         * @return 子类
         */
        @Override
        public T setMessage(CharSequence message) {
            return (T) super.setMessage(message);
        }

        /**
         * 设置对话框的图标
         *
         * @param layoutResId 图标资源id值
         * @return 子类
         */
        @Override
        public T setIcon(@DrawableRes int layoutResId) {
            return (T) super.setIcon(layoutResId);
        }

        /**
         * 设置对话框的图标
         *
         * @param icon the icon to display in the alert dialog
         * @return 子类
         */
        @Override
        public T setIcon(Drawable icon) {
            return (T) super.setIcon(icon);
        }

        /**
         * 设置确定按钮的文字和点击监听
         *
         * @param textId     The resource id of the text to display in the
         *                   positive button
         * @param listener   The {@link DialogInterface.OnClickListener} to use.
         * @return 子类
         */
        @Override
        public T setPositiveButton(@StringRes int textId,
                                   OnClickListener listener) {
            return (T) super.setPositiveButton(textId, listener);
        }

        /**
         * 设置确定按钮的文字和点击监听
         *
         * @param text       The text to display in the positive button
         * @param listener   The {@link DialogInterface.OnClickListener} to use.
         * @return 子类
         */
        @Override
        public T setPositiveButton(CharSequence text,
                                   final OnClickListener listener) {
            return (T) super.setPositiveButton(text, listener);
        }

        /**
         * 设置取消按钮的文字和点击监听
         *
         * @param textId     The resource id of the text to display in the negative button
         * @param listener   The {@link DialogInterface.OnClickListener} to use.
         * @return 子类
         */
        @Override
        public T setNegativeButton(@StringRes int textId,
                                   OnClickListener listener) {
            return (T) super.setNegativeButton(textId, listener);
        }

        /**
         * 设置取消按钮的文字和点击监听
         *
         * @param text       The text to display in the negative button
         * @param listener   The {@link DialogInterface.OnClickListener} to use.
         * @return 子类
         */
        @Override
        public T setNegativeButton(CharSequence text,
                                   final OnClickListener listener) {
            return (T) super.setNegativeButton(text, listener);
        }

        /**
         * 设置中立按钮的文字和点击监听
         *
         * @param textId     The resource id of the text to display in the neutral button
         * @param listener   The {@link DialogInterface.OnClickListener} to use.
         * @return 子类
         */
        @Override
        public T setNeutralButton(@StringRes int textId,
                                  OnClickListener listener) {
            return (T) super.setNeutralButton(textId, listener);
        }

        /**
         * 设置中立按钮的文字和点击监听
         *
         * @param text       The text to display in the neutral button
         * @param listener   The {@link DialogInterface.OnClickListener} to use.
         * @return 子类
         */
        @Override
        public T setNeutralButton(CharSequence text,
                                  final OnClickListener listener) {
            return (T) super.setNeutralButton(text, listener);
        }

        /**
         * 设置对话框关闭时的监听
         *
         * @param onDismissListener The {@link DialogInterface.OnDismissListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        @Override
        public T setOnDismissListener(OnDismissListener onDismissListener) {
            return (T) super.setOnDismissListener(onDismissListener);
        }

        /**
         * 设置列表项和点击监听
         *
         * @param itemsId    列表项array的資源id值
         * @param listener   列表项的点击监听
         * @return Builder
         */
        @Override
        public T setItems(@ArrayRes int itemsId,
                          OnClickListener listener) {
            return (T) super.setItems(itemsId, listener);
        }

        /**
         * 设置列表项和点击监听
         *
         * @param items      The items to be displayed.
         * @param listener   The {@link DialogInterface.OnClickListener} to use.
         * @return Builder
         */
        @Override
        public T setItems(CharSequence[] items,
                          final OnClickListener listener) {
            return (T) super.setItems(items, listener);
        }

        /**
         * @param itemsId                      The list of strings for items to be displayed.
         * @param defaultCheckedItem           默认选中项
         * @param listener                     for single choice item
         * @return Builder
         */
        @Override
        public T setSingleChoiceItems(@ArrayRes int itemsId,
                                      int defaultCheckedItem,
                                      OnClickListener listener) {
            return (T) super.setSingleChoiceItems(itemsId, defaultCheckedItem, listener);
        }

        /**
         * @param items                        The list of strings for items to be displayed.
         * @param defaultCheckedItem           默认选中项
         * @param listener {@link OnClickListener} for
         *                                     single choice item
         * @return Builder
         */
        @Override
        public T setSingleChoiceItems(CharSequence[] items,
                                      int defaultCheckedItem,
                                      OnClickListener listener) {
            return (T) super.setSingleChoiceItems(items, defaultCheckedItem, listener);
        }

        /**
         * 设置多选列表项和点击监听
         *
         * @param itemsId          多选列表项array的資源id值
         * @param checkedItems     checkedItem的默认选中值
         * @param listener   for checkedItem
         * @return Builder
         */
        @Override
        public T setMultiChoiceItems(@ArrayRes int itemsId,
                                     boolean[] checkedItems,
                                     OnMultiChoiceClickListener listener) {
            return (T) super.setMultiChoiceItems(itemsId, checkedItems, listener);
        }

        /**
         * 设置多选列表项和点击监听
         *
         * @param items            checkedItem的array
         * @param checkedItems     checkedItem的默认选中值
         * @param listener   for checkedItem
         * @return Builder
         */
        @Override
        public T setMultiChoiceItems(CharSequence[] items,
                                     boolean[] checkedItems,
                                     final OnMultiChoiceClickListener listener) {
            return (T) super.setMultiChoiceItems(items, checkedItems, listener);
        }
    }


    /**
     * Each assign helper writes one field on the dialog and returns the value it was given, null
     * included.
     */
    public static String assignPageId(XmBaseAlertDialog dialog, String pageId) {
        dialog.pageId = pageId;
        return pageId;
    }

    public static String assignDialogClass(XmBaseAlertDialog dialog, String dialogClass) {
        dialog.dialogClass = dialogClass;
        return dialogClass;
    }

    public static boolean assignTrackable(XmBaseAlertDialog dialog, boolean trackable) {
        dialog.trackable = trackable;
        return trackable;
    }

    public static boolean assignIgnore(XmBaseAlertDialog dialog, boolean ignore) {
        dialog.ignore = ignore;
        return ignore;
    }

    public static CharSequence assignRealTitle(XmBaseAlertDialog dialog, CharSequence realTitle) {
        dialog.realTitle = realTitle;
        return realTitle;
    }
}
