// Stand-in for the andbrickslib EmptyLayout: the status page laid over a list (error, loading, no
// data), built in code.
package com.moral.andbrickslib.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EmptyLayout extends FrameLayout {
    private static final int NETWORK_ERROR = 1;
    private static final int NETWORK_LOADING = 2;
    private static final int NODATA = 3;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private int errorType;
    private OnClickListener layoutClickListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        content.addView(progressBar);
        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        content.addView(messageView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while loading does nothing, so one retry is not sent twice.
                if (errorType != NETWORK_LOADING && layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        // Starts as the loading page; the visibility the layout gives stays until a state or
        // dismiss is asked for.
        showState(NETWORK_LOADING);
    }

    /**
     * Shows the page in a state: 1 network error (tap to retry), 2 loading, 3 no data.
     */
    public void setErrorType(int type) {
        setVisibility(View.VISIBLE);
        showState(type);
    }

    private void showState(int type) {
        errorType = type;
        switch (type) {
            case NETWORK_ERROR:
                progressBar.setVisibility(View.GONE);
                messageView.setText("网络异常，点击重试");
                break;
            case NODATA:
                progressBar.setVisibility(View.GONE);
                messageView.setText("暂无数据");
                break;
            default:
                progressBar.setVisibility(View.VISIBLE);
                messageView.setText("加载中…");
                break;
        }
    }

    /**
     * Hides the page to reveal the content under it.
     */
    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }
}
