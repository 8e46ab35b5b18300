/*
 * Ignores code and result and reloads MyAppsFragment's list in its current sortMode. It passes
 * (-1, -1) so the load does not scroll, and keeps whether the index scroller was active.
 */
package unnamed;

class RefreshCallback implements ResultCallback {

	final MyAppsFragment fragment;

    RefreshCallback(MyAppsFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onResult(int code, Object result) {
		boolean indexScrolled = false;
    	if (fragment.indexFragment!=null){
    		indexScrolled = fragment.indexFragment.isScrolling();
    	}
        // progressBar is null until onCreateView has run, so no reload starts before the views
        // exist.
        if (fragment.progressBar != null) {
        	if (fragment.sortMode==2){
                new AppListCursorTask(fragment.createCursorCallback(-1f, -1f), indexScrolled,2).execute(fragment.appQuery);
        	}else if(fragment.sortMode==3){
                new AppListCursorTask(fragment.createCursorCallback(-1f, -1f), indexScrolled,3).execute(fragment.appQuery);
            }else {
                // Modes 0 and 1 use the constructor without a mode argument.
                new AppListCursorTask(fragment.createCursorCallback(-1f, -1f),indexScrolled).execute(fragment.appQuery);
        	}
        }
	}
}
