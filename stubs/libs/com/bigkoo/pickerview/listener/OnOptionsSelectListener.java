// Stand-in for the picker's OnOptionsSelectListener: the chosen index of each level (one level
// here, so options2 and options3 are 0) and the view that confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
