/*
 * Detects the soft keyboard by comparing the root view's height with the bottom of the window's
 * visible display frame, and treats a gap larger than a quarter of that height as an open
 * keyboard. One routine reports every layout pass to a callback and returns its listener so the
 * caller can detach it later. Another reports the first open height once and then unregisters
 * itself. The remaining functions hide or show the input method through InputMethodManager, or
 * stop an EditText from raising it.
 */
package com.talreto.common.android.lib.util

import android.content.Context
import android.graphics.Rect
import android.text.InputType
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.lang.reflect.Method

object UtilKeyboard {

   private val TAG=UtilKeyboard::class.java.simpleName

   fun doMonitorSoftKeyboard(rootView: View, onShowListener: (isShow: Boolean, height: Int) -> Unit):ViewTreeObserver.OnGlobalLayoutListener {
      val globalListener = ViewTreeObserver.OnGlobalLayoutListener {
         val r = Rect()
         rootView.getWindowVisibleDisplayFrame(r)
         //屏幕高度
         val screenHeight: Int = rootView.rootView.height
         // Example: a root height of 2000 and a visible bottom of 1200 give a gap of 800. That is
         // above 2000/4 = 500, so the keyboard counts as shown with height 800.
         val heightDiff: Int = screenHeight - r.bottom
         UtilLog.d(TAG, r.bottom, screenHeight,heightDiff)
         if (heightDiff > screenHeight / 4) {
            onShowListener(true, heightDiff)
         } else {
            onShowListener(false, heightDiff)
         }
      }


      rootView.viewTreeObserver.addOnGlobalLayoutListener(globalListener);

      // The listener stays attached until the caller removes this same instance from the view's
      // ViewTreeObserver.
      return globalListener
   }


   fun getSoftKeyboardHeight(rootView: View, onGetSoftHeight: (height: Int) -> Unit) {
      val globalListener = object : ViewTreeObserver.OnGlobalLayoutListener {
         override fun onGlobalLayout() {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            //屏幕高度
            val screenHeight: Int = rootView.rootView.height
            val heightDiff: Int = screenHeight - r.bottom
            if (heightDiff > screenHeight / 4) {
               onGetSoftHeight(heightDiff)
               // Removing itself inside the callback means later keyboard openings are not
               // reported. If the gap never exceeds a quarter, the listener stays registered.
               rootView.viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
         }
      }


      rootView.viewTreeObserver.addOnGlobalLayoutListener(globalListener)

   }

   fun hideSoftInput(context: Context, view: View) {
      (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
              .hideSoftInputFromWindow(
                      view.windowToken, 0)
   }


   fun hideSystemSoftKeyboard(editText: EditText?) {
      if (UtilBuild.isUpHoneycomb()) {
         try {
            // Looks up setShowSoftInputOnFocus by reflection and calls it with false, so focusing
            // the field no longer opens the keyboard. A null editText makes invoke throw, and the
            // catch blocks swallow that.
            val cls: Class<EditText> = EditText::class.java
            val setShowSoftInputOnFocus: Method?
            setShowSoftInputOnFocus = cls.getMethod(
                    "setShowSoftInputOnFocus",
                    Boolean::class.javaPrimitiveType)
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(editText, false)
         } catch (e: SecurityException) {
            e.printStackTrace()
         } catch (e: java.lang.NoSuchMethodException) {
            e.printStackTrace()
         } catch (e: Exception) {
            e.printStackTrace()
         }
      } else {
         // Otherwise, TYPE_NULL stops the field from asking for text input.
         editText?.inputType = InputType.TYPE_NULL
      }
   }

   fun showSoftInput(context: Context, view: View) {
      // Focus is enabled and requested first, because showSoftInput acts on the view that
      // currently has focus.
      view.isFocusable = true
      view.isFocusableInTouchMode = true
      view.requestFocus()
      (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
              .showSoftInput(view, InputMethodManager.SHOW_FORCED);
   }

}
