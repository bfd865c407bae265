/*
 * Provides static helpers for the popup code. Dialogs are tagged on their decor view with a page
 * id and a title (setDialogTags, then getDialogTags). Lookup keys are built for pages and for
 * dialogs within pages. A breadth-first search over a view tree finds the layout id tagged on the
 * nearest view. Setup is validated only in debuggable builds, and a dialog close is reported
 * through FireworkManager.reportNative with an MD5 hex of the page id.
 */
package app.firework;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.res.marks.LayoutMarkIds;

import com.ximalaya.ting.android.firework.exception.NotCalledException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class FireworkUtils {


    /**
     * 统一检查页面相关信息的配置信息
     */
    public static void checkDialogSetup(Context context, Object dialog, boolean isDialogIdSet, String pageId, String dialogTitle) {
        // Checks run only when the app is debuggable and FireworkManager's tracker exists and is
        // enabled; the condition reduces to "not debuggable or tracker not ready", so release
        // builds never throw here.
        boolean isDebug = isDebuggable(context);
        if (!isDebug || isDebug && !FireworkManager.getInstance().isTrackerReady()) {
            return;
        }
        // The missing-dialog-id check comes first, so a dialog lacking both a dialog id and a page
        // id fails with NotCalledException, not NullPointerException.
        if (!isDialogIdSet) {
            throw new NotCalledException("dialog " + dialog + " did not call through to setDialogId() ");
        }
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(dialogTitle)) {
            throw new NullPointerException("dialog 所在的页面对象或者dialog title 不能为空 ！pageId = " + pageId + " dialogTitle = " + dialogTitle);
        }
    }

    public static int findInflateLayoutId(View view) {
        // The root view's own tag takes priority; only when it lacks an Integer tag are
        // descendants searched. A tag of any other type is ignored.
        Object storedLayoutId = view.getTag(LayoutMarkIds.common_key_mark_inflate_layout_name);
        final boolean isLayoutVal = storedLayoutId != null
                && storedLayoutId instanceof Integer;
        if (isLayoutVal) {
            return (int) storedLayoutId;
        }
        if (view instanceof ViewGroup) {
            ViewGroup rootView = ((ViewGroup) view);
            // Breadth-first search: children are queued in index order, and each polled view is
            // checked before its own children are queued, so a shallower tagged view wins over a
            // deeper one.
            Queue<View> queue = new LinkedList<>();
            collectChildren(queue, rootView);
            View target;
            while (true) {
                target = queue.poll();
                if (target == null) {
                    break;
                }
                Object layoutId = target.getTag(LayoutMarkIds.common_key_mark_inflate_layout_name);
                if (layoutId != null && layoutId instanceof Integer) {
                    queue.clear();
                    return (int) layoutId;
                }
                collectChildren(queue, target);

            }

        }
        // Returns 0 when neither the view nor any descendant carries an Integer tag, including
        // when the view is not a ViewGroup.
        return 0;
    }

    /**
     * Appends the direct children of a ViewGroup to the queue in index order; any other view adds
     * nothing.
     */
    public static void collectChildren(@NonNull Queue<View> queue, View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = ((ViewGroup) view);
        int i = 0;
        while (i < viewGroup.getChildCount()) {
            View innerView = viewGroup.getChildAt(i);
            queue.offer(innerView);
            i++;
        }
    }


    /**
     * 构建自定义弹窗与要显示的页面相关信息
     *
     * @param pageId         当前页面的Id
     * @param originDialogId 该弹窗在该页面中的唯一标示
     * @return 拼接后的字符串 如 {@code pageId#originDialogId}
     */
    @Nullable
    public static String buildDialogKey(String pageId, String originDialogId) {
        // Only the dialog id is checked: an empty or null originDialogId gives null, while a null
        // pageId still yields a key such as "null#share"; "Home" and "share" give "Home#share".
        if (TextUtils.isEmpty(originDialogId)) {
            return null;
        }
        return pageId + "#" + originDialogId;
    }

    /**
     * 获取某个 Dialog或者 Dialog的衍生品的标签数组
     */
    @Nullable
    public static String[] getDialogTags(Dialog dialog) {
        if (dialog == null) {
            return null;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return null;
        }
        // Both tags are cast to String, so a tag of another type under these keys throws
        // ClassCastException.
        String[] tags = new String[]{
                (String) decorView.getTag(FireworkResIds.firework_dialog_in_page_id),
                (String) decorView.getTag(FireworkResIds.firework_dialog_title),
        };
        // Returns the pair only when both tags are set, so a dialog tagged with just one of them
        // is treated as untagged.
        return (tags[0] != null && tags[1] != null) ? tags : null;
    }

    /**
     * 获取处理逻辑时 用于此页面HashMap的键
     *
     * @param target Activity or Fragment
     */
    public static String getPageKey(@NonNull Object target) {
        // Returns an empty string for null despite the @NonNull annotation.
        String result = "";
        if (target == null) {
            return result;
        }
        // A fragment whose view carries a logic-name tag gets "canonical.ClassName:logicName", so
        // two instances of one fragment class can be told apart; other targets get the canonical
        // class name alone, which Java reports as null for anonymous and local classes.
        String logicName = getFragmentPageName(target);
        if (!TextUtils.isEmpty(logicName)) {
            return target.getClass().getCanonicalName() + ":" + logicName;
        }
        return target.getClass().getCanonicalName();
    }


    /**
     * 获取{@link Fragment}Fragment
     * 的{@link View View}的标签名{@link FireworkResIds#firework_page_logic_name}
     *
     * @param page 页面
     * @return 页面的逻辑标识
     */
    public static String getFragmentPageName(Object page) {
        // Returns null for anything that is not a Fragment, and for a fragment whose view is not
        // yet created or already destroyed.
        if (page instanceof Fragment) {
            View fragmentView = ((Fragment) page).getView();
            if (fragmentView != null) {
                return (String) fragmentView.getTag(FireworkResIds.firework_page_logic_name);
            }
        }
        return null;
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        // Any exception while reading the application info, such as a null context, is swallowed
        // and the result is false.
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ignored) {
        }
        return debuggable;
    }

    public static void reportDialogClose(String dialogId, String pageId, long stime) {
        // Nothing is reported without a page id. Note the mapping: nativeId is the MD5 hex of
        // pageId, location holds dialogId, dialogTitle holds pageId, and closeAt holds stime.
        // reportNative may still drop the event if the user info or tracker is missing.
        if (pageId == null) return;
        Map<String, String> map = new HashMap<>();
        String md5 = md5(pageId);
        map.put("nativeId", md5);
        map.put("location", dialogId);
        map.put("dialogTitle", pageId);
        map.put("closeAt", stime + "");
        FireworkManager.getInstance().reportNative(map);
    }

    /**
     * 用于设置弹窗应该在的的页面与弹窗标题
     */
    public static void setDialogTags(String P, String A, @NonNull Dialog dialog) {
        // Window.getDecorView creates the decor view if it is not installed yet, so tagging works
        // even before the dialog is shown.
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // Both values must be non-null; otherwise neither tag is written, which keeps the two tags
        // set or unset together, matching what getDialogTags expects.
        if (P == null || A == null) return;

        // P is stored under firework_dialog_in_page_id and A under firework_dialog_title, the same
        // keys getDialogTags reads.
        decorView.setTag(FireworkResIds.firework_dialog_in_page_id, P);
        decorView.setTag(FireworkResIds.firework_dialog_title, A);
    }


    public static String md5(String string) {
        byte[] hash = {};
        try {
            // A null input makes getBytes throw NullPointerException, which is caught, so
            // md5(null) returns null instead of failing.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads each byte to two hex digits: byte 0x0A becomes "0a", not "a". The result is
            // always 32 lowercase hex characters for the 16-byte digest.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
