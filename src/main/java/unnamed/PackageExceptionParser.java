/*
 * Builds short crash descriptions for Google Analytics. getDescription follows the cause chain to
 * the deepest throwable, picks the first stack frame whose class lies under one of the app's
 * package prefixes, and formats class, frame and thread into one line. initPackageNames builds the
 * prefix set from the running app's package, its activities' packages and any extra names passed
 * in. It then drops names that extend a prefix already kept.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.ExceptionParser;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class PackageExceptionParser implements ExceptionParser {

    private final TreeSet<String> packageNames = new TreeSet<String>();

    public PackageExceptionParser(Context ctx, Collection<String> additionalPackages) {
        initPackageNames(ctx, additionalPackages);
    }

    public void initPackageNames(Context ctx, Collection<String> additionalPackages) {
        // Calling this again rebuilds the set from scratch rather than adding to it.
        packageNames.clear();

        // create a set of unique package names
        Set<String> pkg = new HashSet<String>();

        if (additionalPackages != null) {
            pkg.addAll(additionalPackages);
        }

        if (ctx != null) {
            try {
                String selfPackageName = ctx.getApplicationContext().getPackageName();
                // The app's own package goes straight into the kept set, so it stays there even if
                // getPackageInfo fails below.
                packageNames.add(selfPackageName);

                // set current app package name and all additional packages
                PackageInfo info = ctx.getApplicationContext().getPackageManager().getPackageInfo(selfPackageName,
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
                                | PackageManager.GET_PROVIDERS);
                ActivityInfo[] activities = info.activities;
                if (activities != null) {
                    for (ActivityInfo a : activities) {
                        pkg.add(a.packageName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // nothing to do here
            }
        }

        // minimize list of package names
        for (String p : pkg) {
            boolean add = true;
            for (String existing : packageNames) {
                // Example: with com.app kept, com.app.ui extends it and is skipped. com is not
                // extended by com.app, so com.app is removed and com is added. The loop stops at
                // the first kept name the candidate does not extend. Breaking right after remove
                // keeps the iterator from advancing over a changed set.
                if (p.startsWith(existing)) {
                    add = false;
                    continue;
                }
                if (existing.startsWith(p)) {
                    packageNames.remove(existing);
                }
                break;
            }
            if (add) {
                packageNames.add(p);
            }
        }
    }

    protected Throwable getRootCause(Throwable t) {
        // Stops at the first throwable whose getCause is null, so a throwable with no cause is
        // returned as is.
        while (t.getCause() != null) {
            t = t.getCause();
        }

        return t;
    }

    protected StackTraceElement findAppStackElement(Throwable t) {
        StackTraceElement[] steq = t.getStackTrace();
        if (steq == null || steq.length == 0) {
            return null;
        }

        // find exceptions app stack element
        for (StackTraceElement ste : steq) {
            String cn = ste.getClassName();
            for (String pn : packageNames) {
                if (cn.startsWith(pn)) {
                    return ste;
                }
            }
        }

        // When no frame belongs to the app's packages, the top frame of the trace is reported
        // instead.
        return steq[0];
    }

    protected String buildDescription(Throwable t, StackTraceElement ste, String threadName) {
        StringBuilder description = new StringBuilder();

        description.append(t.getClass().getSimpleName());

        if (ste != null) {
            String contextClassName = "unknown";
            String[] contextClassNameParts = ste.getClassName().split("\\.");
            if (contextClassNameParts != null) {
                if (contextClassNameParts.length > 1) {
                    // Keeps the last two dotted parts, so com.app.ui.MainActivity becomes
                    // ui.MainActivity. The result reads, for example, NullPointerException
                    // (@ui.MainActivity:onCreate:42) {main}.
                    contextClassName = contextClassNameParts[contextClassNameParts.length - 2] + "." + contextClassNameParts[contextClassNameParts.length - 1];
                } else if (contextClassNameParts.length > 0) {
                    contextClassName = contextClassNameParts[contextClassNameParts.length - 1];
                }
            }

            description.append(String.format(" (@%s:%s:%s)", contextClassName,
                    ste.getMethodName(), ste.getLineNumber()));
        }

        if (threadName != null) {
            description.append(String.format(" {%s}", threadName));
        }

        return description.toString();
    }

    @Override
    public String getDescription(String thread, Throwable throwable) {
        // get deepest cause
        Throwable rootCause = getRootCause(throwable);

        // find exceptions app stack element
        StackTraceElement appStackElement = findAppStackElement(rootCause);

        return buildDescription(rootCause, appStackElement, thread);
    }

}
