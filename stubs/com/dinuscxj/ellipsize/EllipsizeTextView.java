// Stand-in for com.dinuscxj.ellipsize.EllipsizeTextView (EllipsizeTextView library): a TextView that ends cut text with an ellipsis.
package com.dinuscxj.ellipsize;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextView extends TextView {
    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getEllipsize() == null) setEllipsize(TextUtils.TruncateAt.END);
    }
}
