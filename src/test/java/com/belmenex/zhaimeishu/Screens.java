package com.belmenex.zhaimeishu;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The screens a test opens, destroyed when it ends so that none stays on the event bus. */
public final class Screens extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Kept so after() can destroy it.
        opened.add(controller);
        return controller.get();
    }

    @Override
    protected void after() {
        // ExternalResource calls after() even when the test fails, so no screen outlives its test.
        for (ActivityController<?> screen : opened) {
            screen.destroy();
        }
    }
}
