package com.soldenor.android.bestapps.widget;

/**
 * Home screen widget that displays apps of the day.
 */
public class AppsOfTheDayWidget extends AppWidgetBase {
}
