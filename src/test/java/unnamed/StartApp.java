package unnamed;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.android.MainActivity;
import com.soldenor.android.TutorialActivity;
import com.soldenor.android.bestapps.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: starts the stand-in API server, launches the app from its launcher intent
 * under Robolectric, and prints what the first screens show. Run it with
 * {@code mvn -B -ntp test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Before the test the rule starts the server on a free port and sets BestAppsApi.apiHost to
     * it, which is the host printed below; after the test it drains background tasks and stops the
     * server.
     */
    @Rule
    public StandInServer api = new StandInServer();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("== API stand-in on " + BestAppsApi.apiHost + "; launching " + launcher.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the feed request leaves
        // here and its reply is delivered later on the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // A first start opens the tutorial over the feed.
        Intent started = shadowOf(main).getNextStartedActivity();
        // Robolectric records a started activity without launching it, so the tutorial is built by
        // hand from the recorded intent; getNextStartedActivity gives null when nothing was
        // started, which skips this branch.
        if (started != null && TutorialActivity.class.getName().equals(started.getComponent().getClassName())) {
            TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started).setup().get();
            System.out.println("== Tutorial: " + texts(tutorial.getWindow().getDecorView()));
            tutorial.finish();
        }

        // waitFor gives up silently after 10 s rather than throwing, so a feed that never fills
        // only fails at the assertion or the cast below. The count must pass 1 because one adapter
        // entry is not a card, as the printed count subtracts it; feedList is checked for null
        // first since the view may not exist yet.
        StandInServer.waitFor(() -> feedList(main) != null && feedList(main).getAdapter().getCount() > 1);
        // Advancing the looper clock by 100 ms also runs work posted with a short delay, so the
        // list has laid out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView feed = feedList(main);
        System.out.println("== " + main.getTitle() + " (" + (feed.getAdapter().getCount() - 1) + " cards loaded), on screen:");
        List<String> titles = new ArrayList<>();
        // Only the child views are walked, so just the rows on screen are printed, not every
        // loaded card.
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView title = (TextView) feed.getChildAt(i).findViewById(R.id.feed_app_title);
            // A row without a feed_app_title view, or with a hidden or empty one, is skipped.
            if (title != null && title.isShown() && title.getText().length() > 0) {
                titles.add(title.getText().toString());
                System.out.println("   " + title.getText());
            }
        }
        assertFalse(titles.isEmpty());
    }

    private static ListView feedList(MainActivity main) {
        return (ListView) main.findViewById(R.id.apps_feed_list);
    }

    /**
     * Depth-first walk that collects visible, non-empty TextViews in layout order; a hidden or
     * empty TextView adds nothing, since it is not a ViewGroup either.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
