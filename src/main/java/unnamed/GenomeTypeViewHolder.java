/*
 * Holds the name and icon views of one ProfileListAdapter row and fills them from a GenomeType in
 * bind. The views are looked up once in the constructor, so repeated binds of a reused row do not
 * search the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.GenomeType;

class GenomeTypeViewHolder {
    final ProfileListAdapter parent;
    View rowView;
    TextView nameText;
    ImageView iconView;

    GenomeTypeViewHolder(ProfileListAdapter profileListAdapter, View rowView) {
        this.parent = profileListAdapter;
        this.rowView = rowView;
        this.nameText = (TextView) this.rowView.findViewById(R.id.list_name);
        this.iconView = (ImageView) this.rowView.findViewById(R.id.list_icon);
    }

    public void bind(GenomeType item, int position) {
        String name = item.name;
        nameText.setText(name);
        iconView.setImageResource(item.iconResId);
    }
}
