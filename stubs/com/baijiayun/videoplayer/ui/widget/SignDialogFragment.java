// Stand-in for the BaijiaYun playback sign-in dialog.
package com.baijiayun.videoplayer.ui.widget;

import androidx.fragment.app.DialogFragment;

public class SignDialogFragment extends DialogFragment { }
