package draratix.ui;

import android.view.View;

import com.draratix.android.sdk.header.WebTrafficHeaderFragment;

public final class HeaderClickListener implements View.OnClickListener {
    public final int action;
    public final WebTrafficHeaderFragment fragment;

    /**
     * Routes a click to one of three static handlers on WebTrafficHeaderFragment, each passed the
     * fragment and the clicked view: kind 0 picks b, 1 picks a and any other value picks c.
     */
    public HeaderClickListener(WebTrafficHeaderFragment fragment, int kind) {
        this.action = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                WebTrafficHeaderFragment.b(fragment, view);
                break;
            case 1:
                WebTrafficHeaderFragment.a(fragment, view);
                break;
            default:
                WebTrafficHeaderFragment.c(fragment, view);
                break;
        }
    }
}
