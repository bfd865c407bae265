// Stand-in for the maker's event-tracking SDK debug menu (com.ximalaya.ting.android.xmtrace.view.TraceSettingDialog):
// a plain dialog fragment with the menu's title.
package com.ximalaya.ting.android.xmtrace.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class TraceSettingDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle("Trace settings").create();
    }
}
