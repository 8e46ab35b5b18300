/*
 * Holds the profile fields that GooglePlusLoginFragment.onConnected copies from the current person
 * before it builds the login request.
 */
package unnamed;

class GooglePlusProfile {
        final GooglePlusLoginFragment fragment;
        public String googlePlusId;
        public String firstName;
        public String lastName;
        public String email;
        public String locale;
        public String birthday;
        public String gender;

        GooglePlusProfile(GooglePlusLoginFragment fragment) {
            this.fragment = fragment;
        }
    }
