/*
 * Handles taps on the find-game template tile. It clears show_feed_card, sets the education-card
 * preference and sends a game_templates click event. It then opens the main activity with argument
 * 2, where the app tile passes 1.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.global.FetchGlobal;

class FindGameClickListener implements View.OnClickListener {

  final EduTemplateHolder holder;
  final FeedAdapter adapter;

  FindGameClickListener(EduTemplateHolder holder, FeedAdapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override public void onClick(View view) {
    PreferenceHelper.savePreferenceBoolean(holder.adapter.prefs, "show_feed_card", false);
    PreferenceHelper.savePreferenceBoolean(holder.adapter.prefs, SearchResultsAdapter.showEduCardPref, true);

    //track education template game clicks
    FetchGlobal.appHelper.trackSearch(null, "template_page",
        "game_templates", "Click", null, 1, 0, 1, "feed");

    AppIntents.openMainActivity(holder.adapter.activity,
        "", 2);
  }
}
