// Stand-in for the BaijiaYun live UI's BasePPTFragment: the members its observers use.
package com.baijiayun.liveuibase.ppt;

import android.view.View;

import androidx.fragment.app.Fragment;

public class BasePPTFragment extends Fragment {
    public View wordBrushCheckImageView;
    public PPTView pptView = new PPTView();

    public void updateToolbarItemCheck(View view, boolean checked) { }
    public void showSpeakApplyCountDown(int current, int total) { }

    public static class PPTView {
        public void setEditText(String text) { }
    }
}
