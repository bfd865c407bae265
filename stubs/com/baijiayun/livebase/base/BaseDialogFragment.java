// Stand-in for the BaijiaYun base dialog fragment: inflates getLayoutId(), then calls init with a view query.
package com.baijiayun.livebase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baijiayun.bjyutils.query.QueryPlus;

public abstract class BaseDialogFragment extends DialogFragment {
    protected QueryPlus $;
    protected android.content.Context contextReference;
    private TextView titleView;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    public void title(String title) { if (titleView != null) titleView.setText(title); }
    public void setTitleBackground(android.graphics.drawable.Drawable drawable) { if (titleView != null) titleView.setBackground(drawable); }
    public void setTitleTextColor(int color) { if (titleView != null) titleView.setTextColor(color); }
    public void showCross() { }
    public void contentBackgroundColor(int color) { if (getView() != null) getView().setBackgroundColor(color); }
    public void showToast(String message) { if (contextReference != null) android.widget.Toast.makeText(contextReference, message, android.widget.Toast.LENGTH_SHORT).show(); }

    public abstract int getLayoutId();

    public abstract void init(Bundle arguments, Bundle savedInstanceState);

    public void hideTitleBar() { }

    protected void setWindowParams(WindowManager.LayoutParams lp) { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        titleView = view.findViewWithTag("title");
        $ = QueryPlus.with(view);
        init(getArguments(), savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            setWindowParams(lp);
            getDialog().getWindow().setAttributes(lp);
        }
    }
}
