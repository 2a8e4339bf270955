/*
 * Turns a throwable into a long, multi-line exception description for Google Analytics instead of
 * the usual one-line summary. The public entry first reduces the throwable to its root cause and
 * picks the best stack frame from it using the base parser. It then passes both, with the thread
 * name, to the protected overload, which does the formatting.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.StandardExceptionParser;

import java.util.Collection;

public class ExceptionDescriptionParser extends StandardExceptionParser {

    /**
     * Creates a new parser with the application context and additional package names.
     *
     * @param context          The application context.
     * @param additionalPkgs   Additional package names passed to the base parser.
     */
    public ExceptionDescriptionParser(Context context, Collection additionalPkgs) {
        super(context, additionalPkgs);
    }

    @Override
    public String getDescription(String threadName, Throwable t) {
        // The cause, not the thrown wrapper, is what gets described and whose frame is chosen.
        Throwable cause = getCause(t);
        return getDescription(cause, getBestStackTraceElement(cause),
                threadName);
    }

    @Override
    protected String getDescription(Throwable t,
                                    StackTraceElement bestAvailableStackTraceElement, String threadName) {
        StringBuilder descriptionBuilder = new StringBuilder();

        if (t != null) {
            descriptionBuilder.append(t.getClass().getSimpleName());
        }

        if (bestAvailableStackTraceElement != null) {
            // Adds the frame as class, method and line, for example " (@com.app.Foo:bar:42)".
            descriptionBuilder.append(String.format(" (@%s:%s:%s)",
                    bestAvailableStackTraceElement.getClassName(),
                    bestAvailableStackTraceElement.getMethodName(),
                    bestAvailableStackTraceElement.getLineNumber()));
        }

        if (threadName != null) {
            descriptionBuilder.append(String.format(" {%s}", threadName));
        }

        // The compact summary goes last; before it come the localized message, the direct cause
        // and the full stack trace text from Log.
        return "threadName = " + threadName + "\n" +
                "getLocalizedMessage()=" + t.getLocalizedMessage() +
                "\ngetCause()="+t.getCause() +
                "\ngetStackTrace()="+ Log.getStackTraceString(t) +
                "\ndescriptionBuilder="+descriptionBuilder;
    }
}
