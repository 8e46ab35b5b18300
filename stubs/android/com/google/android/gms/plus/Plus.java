// Stand-in for play-services-plus 8.4.0's Plus entry point (com.google.android.gms.plus, not served).
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Signs nobody in: the client behind Plus.API fails to connect with SERVICE_MISSING, as on a
 * device without the service, so the caller's OnConnectionFailedListener runs.
 */
public final class Plus {

    private static final Api.zzc<PlusClient> CLIENT_KEY = new Api.zzc<PlusClient>();

    private static final Api.zza<PlusClient, PlusOptions> CLIENT_BUILDER =
            new Api.zza<PlusClient, PlusOptions>() {
                @Override
                public PlusClient zza(Context context, Looper looper, zzf settings, PlusOptions options,
                                      GoogleApiClient.ConnectionCallbacks callbacks,
                                      GoogleApiClient.OnConnectionFailedListener failedListener) {
                    // Settings, options, callbacks and the failure listener are ignored; the
                    // failure reaches the caller only through the connect callbacks passed to the
                    // client.
                    return new PlusClient(looper);
                }
            };

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Account AccountApi = new Account();

    public static final People PeopleApi = new People();

    private Plus() {
    }

    public static final class PlusOptions implements Api.ApiOptions.Optional {

        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    /** Nobody is signed in, so there is no account to clear, revoke or name. */
    public static final class Account {

        public void clearDefaultAccount(GoogleApiClient client) {
        }

        /**
         * The library's call returns a PendingResult for the revocation; this one returns nothing
         * and does nothing.
         */
        public void revokeAccessAndDisconnect(GoogleApiClient client) {
        }

        public String getAccountName(GoogleApiClient client) {
            // The library needs a connected client here; this stub always gives null.
            return null;
        }
    }

    /** Nobody is signed in, so there is no current person. */
    public static final class People {

        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    /** Connecting reports SERVICE_MISSING on the client's looper, as binding a missing service would. */
    private static final class PlusClient implements Api.zzb {

        private final Handler handler;

        PlusClient(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public void zza(final GoogleApiClient.zza callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.zza(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            });
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
