// Stand-in for cn.jzvd's JZVideoPlayer, which no registry serves. A video renderer is not rebuilt:
// this is a plain view that keeps the URL and title it is set up with and shows a thumbnail and
// the title. Nothing plays, so nothing goes full screen and there is nothing to release.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class JZVideoPlayer extends FrameLayout {
    public ImageView thumbImageView;
    public TextView titleTextView;
    public String url;
    public int currentScreen;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** screen 0 is the normal (not full-screen) window; objects[0], when given, is the title. */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    /** True if a full-screen player took the Back press; none is ever full screen here. */
    public static boolean backPress() {
        return false;
    }

    /** Stops every player; none plays here. */
    public static void releaseAllVideos() {
    }
}
