/*
 * Completes the nearby-aura search started by LocationSearchController. On success it hides the
 * progress indicator, shows the results view and passes the list and the searched point to the
 * search activity. On failure it hides the progress indicator and shows the error dialog.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.google.android.maps.GeoPoint;

import java.util.List;

final class LocationSearchCallback
        implements ActionCallback {
    final LocationSearchController controller;
    final GeoPoint point;

    LocationSearchCallback(LocationSearchController controller, GeoPoint point) {
        this.controller = controller;
        this.point = point;
    }

    public final void onFinished(DataManagerAction action, Object result) {
        // The result is cast to a raw List with no check.
        List auras = (List) result;
        // resetViews sets activityGroup to null, so a result that arrives after a reset leaves
        // every view untouched.
        if (this.controller.activityGroup != null) {
            ((FindActivity) this.controller.activityGroup).setProgressVisible(false);
            this.controller.resultsView.setVisibility(View.VISIBLE);
            controller.getSearchActivity().showResults(auras, point);
        }
    }

    public final void onFailed(DataManagerAction action, ResourceString error) {
        if (this.controller.activityGroup != null) {
            ((FindActivity) this.controller.activityGroup).setProgressVisible(false);
            ((FindActivity) this.controller.activityGroup).showDialog(R.string.rentatix_error_dialog);
        }
    }
}
