/*
 * Supplies four rows to a spinner, each an icon and a label taken from two parallel arrays. Their
 * order (similar, likes, space, uninstalled) follows the sortMode values 0–3 that AppRowHolder
 * switches on. The closed view and the drop-down rows are both built by createRow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;

public class MyAppsSpinnerAdapter extends ArrayAdapter<String> {
    private Activity activity;
    private int[] iconIds={R.drawable.ic_spin_similar,R.drawable.ic_spin_like,R.drawable.ic_spin_uninstall,R.drawable.ic_spin_uninstalled};
    /**
     * These field initializers run after the super constructor, so getContext() already returns
     * the activity here.
     */
    private  String[] labels={getContext().getString(R.string.my_apps_spinner_similar),getContext().getString(R.string.my_apps_spinner_likes),getContext().getString(R.string.my_apps_spinner_space),getContext().getString(R.string.my_apps_spinner_uninstalled)};
    LayoutInflater inflater;
    public MyAppsSpinnerAdapter(Activity context, int resource) {
        super(context, resource);
        this.activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    public View createRow(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so a fresh row is inflated on every call.
        View row = inflater.inflate(R.layout.spinner_row, parent, false);

        ImageView i = (ImageView) row.findViewById(R.id.image);
        TextView t = (TextView) row.findViewById(R.id.myappsoptions);


        i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        i.setImageResource(iconIds[position]);
        t.setText(labels[position]);

        return row;
    }

    @Override
    public int getCount() {
        // The count comes from iconIds rather than the ArrayAdapter's items, so iconIds and labels
        // must stay the same length.
        return iconIds.length;
    }
}
