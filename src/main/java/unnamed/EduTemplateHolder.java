/*
 * Wires the education card's two template tiles to click handlers. The constructor finds both
 * RelativeLayouts in the row view and gives each one a listener that holds this holder and the
 * adapter. The listeners read prefs and the activity through holder.adapter, so adapter must be
 * set before they are created.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.FeedItem;

class EduTemplateHolder {

    final FeedAdapter adapter;

    RelativeLayout findAppTemplate;
    RelativeLayout findGameTemplate;

    View view;

    public EduTemplateHolder(final FeedAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;

        findAppTemplate = (RelativeLayout) view.findViewById(R.id.edu_find_app_template);
        findGameTemplate = (RelativeLayout) view.findViewById(R.id.edu_find_game_template);

        findAppTemplate.setOnClickListener(new FindAppClickListener(this, adapter));
        findGameTemplate.setOnClickListener(new FindGameClickListener(this, adapter));
    }

    public void bind(FeedItem item) {
        if (item == null || item.itemType == 10) {
        }
    }
}
