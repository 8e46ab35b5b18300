// Stand-in for InMobi SDK 4.5.1's internal session id source (not served).
package unnamed;

import java.util.UUID;

class SessionIdProvider {

    static String newSessionId() {
        return UUID.randomUUID().toString();
    }
}
