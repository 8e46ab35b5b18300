/*
 * Provides a touch strip that jumps a ListView to the section under the finger. The parent
 * fragment must implement IndexScrollListener, and setListView supplies the list, whose adapter
 * must be a SectionIndexer to give sections. IndexViewSizeListener keeps the strip size current,
 * while IndexScrollTouchListener turns touches into section choices through scrollToTouch and
 * getSectionFor.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;

public class IndexScrollerFragment extends Fragment {

    ListView listView;
    SectionIndexer indexer = null;
    IndexScrollListener listener;
    TextView previewText;
    String[] sections = null;
    /**
     * True while a selection is in progress; set by scrollToTouch and cleared on finger up, when
     * selectedSection returns to -1.
     */
    boolean showing = false;
    int viewWidth, viewHeight;
    int selectedSection = -1;
    /**
     * Chooses what a first touch does: notify the listener when false, start selecting when true.
     */
    boolean scrolling = false;

    // Gives the touch listener access to the private section lookup
    static int getSectionFor(IndexScrollerFragment fragment, float x) {
        return fragment.sectionForY(x);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachListener(getParentFragment());
    }

    final boolean isTouchInside(float x, float y) {
        // Compares against the size last measured by IndexViewSizeListener; both stay 0 until the
        // first layout pass.
        return x <= viewWidth && y <= viewHeight;
    }

    private int sectionForY(float y) {
        int section;
        if (sections != null && sections.length != 0) {
            // Divides the coordinate by the width of one section slot and clamps. Example: width
            // 260 with 26 sections gives slots of 10, so 57 maps to 5 and 300 clamps to 25. With
            // width still 0 a positive coordinate gives infinity, which casts to Integer.MAX_VALUE
            // and clamps to the last section.
            section = (int) (y / ((float) viewWidth / sections.length));
            if (section < 0) section = 0;
            if (section >= sections.length) {
                section = sections.length-1;
            }
        } else {
            section = 0;
        }
        return section;
    }

    public void attachListener(Fragment fragment) {
        // Throws ClassCastException when the parent does not implement IndexScrollListener, so
        // this fragment has to be nested as a child.
        if (fragment instanceof IndexScrollListener) {
            listener = (IndexScrollListener) fragment;
        } else {
            throw new ClassCastException(fragment.toString() + " must implemenet IndexScrollFragment.OnIndexScrollClickListener");
        }
    }

    public void setListView(ListView lv) {
        listView = lv;
        // The adapter is read once here, so the list needs its adapter before this call.
        setAdapter(listView.getAdapter());
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            // Other adapters leave the previous indexer and sections as they were; the sections
            // are cast to a String array.
            sections = (String[]) indexer.getSections();
        }
    }

    public void scrollToTouch(float x, float y) {
        if (isTouchInside(x, y)) {
            showing = true;
            selectedSection = sectionForY(x);
            if (listView != null) {
                listView.setSelection(indexer.getPositionForSection(selectedSection));
            }
            if (previewText != null) {
                previewText.setVisibility(View.VISIBLE);
                previewText.setText(sections[selectedSection]);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_indexscroller, container, false);
        final TextView mainText = (TextView) v.findViewById(R.id.index_scroller_main);
        previewText = (TextView) v.findViewById(R.id.index_scroller_text);
        mainText.getViewTreeObserver().addOnGlobalLayoutListener(new IndexViewSizeListener(this, mainText));
        mainText.setOnTouchListener(new IndexScrollTouchListener(this));
        return v;
    }

}
