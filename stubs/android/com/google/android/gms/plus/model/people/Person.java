// Stand-in for play-services-plus 8.4.0's Person (com.google.android.gms.plus.model.people, not served).
package com.google.android.gms.plus.model.people;

public interface Person {

    String getId();

    String getDisplayName();

    Image getImage();

    int getGender();

    String getBirthday();

    Name getName();

    String getLanguage();

    interface Name {

        String getGivenName();

        String getFamilyName();
    }

    interface Image {

        String getUrl();
    }

    final class Gender {

        public static final int MALE = 0;
        /**
         * The library also has OTHER (2); this stub lacks it.
         */
        public static final int FEMALE = 1;

        private Gender() {
        }
    }
}
