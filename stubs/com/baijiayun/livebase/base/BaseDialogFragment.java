// Stand-in for the BaijiaYun base dialog fragment: inflates getLayoutId(), then calls init with a view query.
package com.baijiayun.livebase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.baijiayun.bjyutils.query.QueryPlus;

public abstract class BaseDialogFragment extends DialogFragment {
    protected QueryPlus $;

    public abstract int getLayoutId();

    public abstract void init(Bundle arguments, Bundle savedInstanceState);

    public void hideTitleBar() { }

    protected void setWindowParams(WindowManager.LayoutParams lp) { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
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
