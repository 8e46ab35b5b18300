/*
 * Click handler bound to one tab name; a tap selects that tab in ProfileFragment.
 */
package unnamed;

import android.view.View;

class OpenItemClickListener implements View.OnClickListener {

    final ProfileFragment owner;
    final String item;

    OpenItemClickListener(ProfileFragment owner, String item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.selectTab(item);
    }
}
