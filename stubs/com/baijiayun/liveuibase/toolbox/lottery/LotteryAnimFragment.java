// Stand-in for the BaijiaYun lottery animation fragment.
package com.baijiayun.liveuibase.toolbox.lottery;

import androidx.fragment.app.Fragment;

public class LotteryAnimFragment extends Fragment {
    public interface AnimListener {
        void onAnimDismiss();
    }
}
