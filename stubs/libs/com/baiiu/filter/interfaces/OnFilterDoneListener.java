// Stand-in for com.baiiu.filter's OnFilterDoneListener, in the form the app uses: the menu (tab)
// index and the chosen row's index.
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int type, int position);
}
