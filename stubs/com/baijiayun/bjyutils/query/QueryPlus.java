// Stand-in for the BaijiaYun view query helper: find a view by id, set its text, listen for clicks.
package com.baijiayun.bjyutils.query;

import android.view.View;
import android.widget.TextView;

public class QueryPlus {
    private final View root;
    private View current;

    private QueryPlus(View root) { this.root = root; this.current = root; }

    public static QueryPlus with(View root) { return new QueryPlus(root); }

    public QueryPlus id(int id) {
        current = root == null ? null : root.findViewById(id);
        return this;
    }

    public View view() { return current; }

    public QueryPlus text(CharSequence text) {
        if (current instanceof TextView) ((TextView) current).setText(text);
        return this;
    }

    public QueryPlus clicked(View.OnClickListener listener) {
        if (current != null) current.setOnClickListener(listener);
        return this;
    }
}
