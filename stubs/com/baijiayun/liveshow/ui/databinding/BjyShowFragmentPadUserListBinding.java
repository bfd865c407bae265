// Stand-in for the data-binding class of the BaijiaYun live-show user list layout (bjy_show_fragment_pad_user_list).
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveshow.ui.R;

public class BjyShowFragmentPadUserListBinding implements ViewBinding {
    private final View root;
    public final RecyclerView recyclerView;
    public final ImageView closeIv;

    private BjyShowFragmentPadUserListBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
        closeIv = root.findViewById(R.id.close_iv);
    }

    @Override
    public View getRoot() { return root; }

    /**
     * With attach true, inflate returns the parent, so getRoot() is the parent; generated
     * ViewBinding returns the layout's root.
     */
    public static BjyShowFragmentPadUserListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new BjyShowFragmentPadUserListBinding(inflater.inflate(R.layout.bjy_show_fragment_pad_user_list, parent, attach));
    }
}
