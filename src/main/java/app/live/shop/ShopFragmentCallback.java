package app.live.shop;

import androidx.fragment.app.Fragment;

import com.baijiayun.liveuibase.liveshow.shop.ShopFragment;

import n.r.b.l_2;

public final class ShopFragmentCallback implements l_2 {
    public final ShopFragment fragment;

    public ShopFragmentCallback(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Fragment or the cast throws. Callers always receive null, so
        // there is no result to use.
        this.fragment.w((Fragment) obj);
        return null;
    }
}
