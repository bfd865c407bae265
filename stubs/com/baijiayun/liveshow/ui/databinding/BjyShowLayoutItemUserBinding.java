// Stand-in for the data-binding class of the BaijiaYun live-show user row (bjy_show_layout_item_user): binds the name.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.liveshow.ui.R;

public class BjyShowLayoutItemUserBinding extends ViewDataBinding {
    public final RoundImageView userAvatarIv;
    public final TextView userNameTv;
    private IUserModel user;

    public BjyShowLayoutItemUserBinding(View root) {
        super(root);
        userAvatarIv = root.findViewById(R.id.user_avatar_iv);
        userNameTv = root.findViewById(R.id.user_name_tv);
    }

    public IUserModel getUser() { return user; }

    /**
     * Updates the name at once; generated data binding defers view changes to its next rebind.
     */
    public void setUser(IUserModel user) {
        this.user = user;
        if (userNameTv != null) userNameTv.setText(user == null ? null : user.getName());
    }
}
