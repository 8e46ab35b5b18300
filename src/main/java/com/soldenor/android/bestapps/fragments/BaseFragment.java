package com.soldenor.android.bestapps.fragments;

import android.support.v4.app.Fragment;

/**
 * A section shown in MainActivity's container. The drawer hands the current section to
 * MainActivity's receivers, which flag it for refresh, refresh it, and tell it about starred or
 * removed apps. A section that has nothing to do for one of these leaves it as it is here.
 */
public class BaseFragment extends Fragment {

    public boolean needsRefresh = false;

    public void refresh(boolean refreshAnim, boolean useTest, boolean gene, boolean gPlus) {
    }

    public void updateStarred(String packageName, boolean starred) {
    }

    public void removeApp(String packageName) {
    }
}
