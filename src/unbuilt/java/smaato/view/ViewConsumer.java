/*
 * Applies an accepted object to a stored view through one static helper picked by kind: 0 hands a
 * click listener to ImageAdContentView, while 1 and any other value hand a ViewabilityTracker to
 * OMTrackingRemoteSource's a or b.
 */
package smaato.view;

import android.view.View;

import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.smaato.sdk.core.mvvm.model.om.OMTrackingRemoteSource;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ViewConsumer implements Consumer {
    public final int kind;
    public final View view;

    /**
     * The same view is used for every accept call, and kind fixes the object type each call must
     * pass.
     */
    public ViewConsumer(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object object) {
        switch (kind) {
            case 0:
                ImageAdContentView.a(this.view, (View.OnClickListener) object);
                return;
            case 1:
                OMTrackingRemoteSource.a(this.view, (ViewabilityTracker) object);
                return;
            default:
                OMTrackingRemoteSource.b(this.view, (ViewabilityTracker) object);
        }
    }
}
