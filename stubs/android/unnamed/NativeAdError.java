// Stand-in for InMobi SDK 4.5.1's IMErrorCode as handed to NativeAdListener (not served).
package unnamed;

public enum NativeAdError {
    NO_FILL("no fill");

    private final String message;

    NativeAdError(String message) {
        this.message = message;
    }

    static NativeAdError fromErrorCode(AdErrorCode errorCode) {
        return NO_FILL;
    }

    @Override
    public String toString() {
        return message;
    }
}
