package com.ralveto.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Collection of utils of {@link Service}.
 */
public class ServiceUtils {

    /**
     * These are the parameter types for the reflective lookups and must match the Service method
     * signatures exactly.
     */
    private static final Class<?>[] SIG_SET_FOREGROUND = new Class[] {boolean.class};
    private static final Class<?>[] SIG_START_FOREGROUND = new Class[] {int.class, Notification.class};
    private static final Class<?>[] SIG_STOP_FOREGROUND = new Class[] {boolean.class};

    /**
     * This is a wrapper around the new startForeground method, using the older
     * APIs if it is not available.
     */
    public static void startForeground(Service service, int nId, Notification notification) {
        Method sStartForeground = null;
        try {
            // getMethod finds public methods, including those inherited from Service.
            sStartForeground = service.getClass().getMethod("startForeground", SIG_START_FOREGROUND);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
        }
        Method sSetForeground = null;
        try {
            sSetForeground = service.getClass().getMethod("setForeground", SIG_SET_FOREGROUND);
        } catch (NoSuchMethodException e) {
            // Newer platforms have only the new method.
            if (sStartForeground == null) {
                // This fails only when neither method exists.
                throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!", e);
            }
        }

        try {
            if (sStartForeground != null) {
                // startForeground posts the notification itself; the older path below posts it by
                // hand.
                sStartForeground.invoke(service, nId, notification);

            } else {
                sSetForeground.invoke(service, true);
                NotificationManager nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(nId, notification);
            }
        } catch (Exception e) {
            // Lookup failures, access failures and errors thrown by the invoked method all surface
            // as IllegalStateException.
            throw new IllegalStateException("Failed to execute method on " + service, e);
        }
    }

    /**
     * This is a wrapper around the new stopForeground method, using the older
     * APIs if it is not available.
     */
    public static void stopForeground(Service service, int nId) {
        Method sStopForeground = null;
        try {
            sStopForeground = service.getClass().getMethod("stopForeground", SIG_STOP_FOREGROUND);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
        }
        Method sSetForeground = null;
        try {
            sSetForeground = service.getClass().getMethod("setForeground", SIG_SET_FOREGROUND);
        } catch (NoSuchMethodException e) {
            // Newer platforms have only the new method.
            if (sStopForeground == null) {
                throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!", e);
            }
        }

        try {
            if (sStopForeground != null) {
                // true also removes the notification.
                sStopForeground.invoke(service, Boolean.TRUE);

            } else {
                // This reverses start: the notification is cancelled first, then the service
                // leaves the foreground.
                NotificationManager nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(nId);
                sSetForeground.invoke(service, false);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to execute method on " + service, e);
        }
    }
}
