// Stand-in for InMobi SDK 4.5.1's internal ad error codes (not served).
package unnamed;

enum AdErrorCode {
    NO_FILL
}
