package unnamed;

/**
 * Logs the failure with the endpoint path; nothing further happens on error.
 */
final class InstallErrorListener implements ar {
    @Override
    public void a(ax error) {
        Logger2.log("InstallsTrackerService - exception calling /api/json/apptrack/install [" + error + "]");
    }
}
