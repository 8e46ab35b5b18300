// Stand-in for InMobi SDK 4.5.1's native ad content holder (not served).
package unnamed;

class AdContent {

    private final String title;
    private final String description;
    private final String callToAction;

    AdContent(String title, String description, String callToAction) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
    }

    String getTitle() {
        return title;
    }

    String getDescription() {
        return description;
    }

    String getCallToAction() {
        return callToAction;
    }
}
