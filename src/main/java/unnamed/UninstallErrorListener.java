package unnamed;

/**
 * Logs the failure with the endpoint path; nothing else happens.
 */
final class UninstallErrorListener implements ar {
    @Override
    public void a(ax error) {
        Logger2.log("InstallsTrackerService - exception calling /api/json/apptrack/uninstall [" + error + "]");
    }
}
