// Stand-in for the BaijiaYun live UI's pad fragment base: inflates getLayoutId(), then init(view) and observeActions().
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePadFragment extends Fragment {
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected Context contextReference;

    public abstract int getLayoutId();

    public void init(View view) { }

    public void observeActions() { }

    public com.uber.autodispose.ScopeProvider getScopeProvider() {
        return com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this);
    }

    public void showToastMessage(String message) {
        if (message != null && getContext() != null) android.widget.Toast.makeText(getContext(), message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public RouterViewModel getRouterViewModel() {
        return new ViewModelProvider(requireActivity()).get(RouterViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        observeActions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.clear();
    }
}
