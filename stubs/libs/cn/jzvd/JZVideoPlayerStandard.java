// Stand-in for cn.jzvd's JZVideoPlayerStandard (the player view in the layouts): see JZVideoPlayer;
// a video renderer is not rebuilt.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
