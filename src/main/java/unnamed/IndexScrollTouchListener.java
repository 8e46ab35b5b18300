/*
 * Handles touches on the index strip: a first touch either notifies the parent listener or starts
 * a section selection, moves inside the strip update the list position and preview text, and
 * lifting the finger clears the selection.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class IndexScrollTouchListener implements View.OnTouchListener {

    final IndexScrollerFragment fragment;

    IndexScrollTouchListener(IndexScrollerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onTouch runs for every motion event, so this event is sent for each down, move and up.
        AnalyticsTracker.sendEvent(fragment.getActivity(), "My Apps Tab", "Index Scroller Clicked", "sort", 0L);

        // Keep the parent view from intercepting touch events
        fragment.listView.getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When not in scrolling mode the touch only goes to the parent listener; in
                // scrolling mode scrollToTouch sets showing, which the move case needs.
                if (!fragment.scrolling) {
                    fragment.listener.onIndexScrollClick(event.getX(), event.getY());
                    break;
                } else {
                    fragment.scrollToTouch(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If we're selecting...
                if (fragment.showing && fragment.isTouchInside(event.getX(), event.getY())) {
                    fragment.selectedSection = IndexScrollerFragment.getSectionFor(fragment, event.getX());
                    fragment.listView.setSelection(fragment.indexer.getPositionForSection(fragment.selectedSection));
                    fragment.previewText.setVisibility(View.VISIBLE);
                    fragment.previewText.setText(fragment.sections[fragment.selectedSection]);
                }
                break;
            case MotionEvent.ACTION_UP:
                // User is finished selecting...
                if (fragment.showing) {
                    fragment.showing = false;
                    fragment.selectedSection = -1;
                    fragment.previewText.setVisibility(View.GONE);
                    fragment.previewText.setText("");
                }
                break;

        }
        // Returning true consumes every event so the following moves and the up keep arriving
        // here.
        return true;
    }

}
