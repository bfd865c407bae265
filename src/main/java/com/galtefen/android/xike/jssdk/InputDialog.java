/*
 * Bottom-anchored, full-width dialog with one text field and a confirm button, used to collect a
 * line of text for a hybrid page. Callers store placeholder, default text, input type, maximum
 * length and the confirm listener through setters, then show it. onCreate lays out the window,
 * finds the two views and applies the stored values in that order. Confirming by button, IME send
 * or done, or the Enter key passes the field's text to OnPromptClick and then dismisses the
 * dialog.
 */
package com.galtefen.android.xike.jssdk;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class InputDialog extends XmBaseDialog {
    private EditText mEditText;
    private TextView mTvOK;
    private String mPlaceHolderText;
    private String mDefaultText;
    private String mBtnOkText;
    private String mInputType;
    /**
     * 0 means no length limit; it stays 0 when setMaxLength is never called.
     */
    private int mMaxLength;
    private OnPromptClick mBtnOkClickListener;

    public InputDialog(@NonNull Context context) {
        super(context, 2131952491);
    }

    /**
     * Values set after the dialog has first been shown are not applied, because apply runs only
     * from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initView needs the content view that initUI sets, and apply needs the
        // views that initView finds.
        initUI();
        initView();
        apply();
    }


    private void apply(){
        if(!TextUtils.isEmpty(mPlaceHolderText)){
            mEditText.setHint(mPlaceHolderText);
        }
        if(!TextUtils.isEmpty(mBtnOkText)){
            mTvOK.setText(mBtnOkText);
        }
        // Only "number" and "password" change the keyboard; any other type keeps the input type
        // from the layout.
        if(!TextUtils.isEmpty(mInputType)){
            if("number".equals(mInputType)){
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if("password".equals(mInputType)){
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        // Any non-zero value installs a LengthFilter on the field.
        if(mMaxLength != 0){
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        if(!TextUtils.isEmpty(mDefaultText)){
            // Trimming first keeps setSelection in range: setText runs the LengthFilter, so an
            // untrimmed default longer than the limit would leave the field shorter than
            // mDefaultText.length(). Example: "abcdef" with limit 4 becomes "abcd" and the cursor
            // goes to index 4.
            if(mDefaultText.length() > mMaxLength && mMaxLength > 0){
                mDefaultText = mDefaultText.substring(0, mMaxLength);
            }
            mEditText.setText(mDefaultText);
            mEditText.setSelection(mDefaultText.length());
        }

        // Reports the text before dismissing; a dismiss is not a cancel, so no cancel listener
        // fires on this path.
        mTvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mBtnOkClickListener != null) {
                    mBtnOkClickListener.onClick(mEditText.getText().toString());
                }
                if(isShowing()) {
                    dismiss();
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter counts only on its key-down event; any other event with the
                // same key code is not a confirm.
                boolean isEnterKey = (event != null && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN);
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || isEnterKey) {
                    if(mBtnOkClickListener != null) {
                        mBtnOkClickListener.onClick(mEditText.getText().toString());
                    }
                    if(isShowing()) {
                        dismiss();
                    }
                    // Returning true consumes the action; unmatched actions return false and are
                    // left to the editor.
                    return true;
                }
                return false;
            }
        });
        // With SOFT_INPUT_STATE_VISIBLE set in initUI, focusing the field lets the keyboard open
        // as the dialog appears.
        mEditText.requestFocus();
    }

    private void initUI(){
        setContentView(2131558760);
        Window window = getWindow();
        // Without the dim flag the page behind stays visible and undarkened.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
        // An outside touch cancels the dialog, which InputAction reports as a user cancellation.
        setCanceledOnTouchOutside(true);
    }

    private void initView(){
        mEditText = findViewById(2131362757);
        mTvOK = findViewById(2131363524);
    }

    public void setBtnOkListener(String text, OnPromptClick listener){
        mBtnOkText = text;
        mBtnOkClickListener = listener;
    }

    public void setDefaultText(String text){
        mDefaultText = text;
    }

    public void setPlaceHolderText(String text){
        mPlaceHolderText = text;
    }

    public void setInputType(String type){
        mInputType = type;
    }

    public void setMaxLength(int len){
        mMaxLength = len;
    }

    public interface OnPromptClick {
        void onClick(String text);
    }
}
