/*
 * Collects banners by walking the view tree depth-first from the window's decor view, so the list
 * follows each parent's child order.
 */
package com.veltatro;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/** The banners attached in an activity's window, in the order they were attached. */
public final class AttachedAds {

    public static List<AdView> in(Activity activity) {
        List<AdView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<AdView> found) {
        // An AdView is collected without looking inside it. Only ViewGroups are descended into.
        if (view instanceof AdView) {
            found.add((AdView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
