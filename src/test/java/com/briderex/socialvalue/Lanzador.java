/*
 * Launches an activity through the launcher intent its manifest declares, so a test fails if that
 * activity loses its MAIN/LAUNCHER filter.
 */
package com.briderex.socialvalue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

final class Lanzador {

    private Lanzador() {
    }

    /** Starts the screen as Android does when a user taps its icon: from its own MAIN/LAUNCHER entry. */
    static <T extends Activity> T arrancar(Class<T> pantalla) {
        Context context = RuntimeEnvironment.getApplication();
        Intent principal = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The query returns only activities of the app's own package that answer MAIN with
        // LAUNCHER. The loop picks the one whose class name matches.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(principal, 0)) {
            if (info.activityInfo.name.equals(pantalla.getName())) {
                // The launch intent copies the action, category and package, names the matched
                // class, and adds NEW_TASK as a home-screen launch does.
                Intent lanzador = new Intent(principal).setClassName(context, info.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setup() drives create, start and resume and makes the window visible, so the
                // returned screen has its layout in place.
                return Robolectric.buildActivity(pantalla, lanzador).setup().get();
            }
        }
        // Reached when no launcher entry names the class.
        throw new AssertionError(pantalla.getName() + " no tiene entrada MAIN/LAUNCHER");
    }
}
