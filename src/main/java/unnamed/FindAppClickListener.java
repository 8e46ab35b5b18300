/*
 * Handles taps on the find-app template tile. It writes two preference flags to adapter.prefs,
 * sends a template click event for app_templates, then opens the main activity with argument 1.
 * The game tile's listener differs only in the category and the argument.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.global.FetchGlobal;

class FindAppClickListener implements View.OnClickListener {

  final EduTemplateHolder holder;
  final FeedAdapter adapter;

  FindAppClickListener(EduTemplateHolder holder, FeedAdapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override public void onClick(View view) {
    PreferenceHelper.savePreferenceBoolean(holder.adapter.prefs, "show_feed_card", false);
    PreferenceHelper.savePreferenceBoolean(holder.adapter.prefs, SearchResultsAdapter.showEduCardPref, true);
    //track education template app clicks

    FetchGlobal.appHelper.trackSearch(null, "template_page",
        "app_templates", "Click", null, 1, 0, 1, "feed");

    AppIntents.openMainActivity(holder.adapter.activity,
        "", 1);
  }
}
