/*
 * Groups three child objects, created with no arguments by default or passed to the
 * package-private constructor, into one collection that c returns. a reports a fixed version
 * string and b a fixed artifact identifier. e does no work and returns null.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class CrashlyticsKit extends bho<Void> implements bhp {
  public final to core;
  public final uw answersKit;
  public final vl betaKit;

  public final Collection<? extends bho> kits;

  public CrashlyticsKit() {
    this(new to(), new uw(), new vl());
  }

  CrashlyticsKit(to core, uw answersKit, vl betaKit) {
    this.core = core;
    this.answersKit = answersKit;
    this.betaKit = betaKit;

    // An unmodifiable wrapper over a fixed-size list, so the three children can be neither
    // replaced nor added to through c.
    kits = Collections.unmodifiableCollection(
        Arrays.asList(new bho[]{core, answersKit, betaKit}));
  }

  @Override
  public String a() {
    return "2.5.2.79";
  }

  @Override
  public String b() {
    return "com.crashlytics.sdk.android:crashlytics";
  }

  @Override
  public Collection<? extends bho> c() {
    return kits;
  }

  @Override
  protected Void e() {
    return null;
  }
}
