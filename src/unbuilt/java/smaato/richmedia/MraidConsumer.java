/*
 * A Consumer bound to one MraidPresenterImpl that, on accept, casts the value according to kind
 * and passes it with the presenter to one of six static methods.
 */
package smaato.richmedia;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class MraidConsumer implements Consumer {
    public final int kind;
    public final MraidPresenterImpl presenter;

    public MraidConsumer(MraidPresenterImpl impl, int i) {
        this.kind = i;
        this.presenter = impl;

    }

    // kind chooses which MraidPresenterImpl entry point receives the value
    @Override
    public final void accept(Object obj) {
        // Kinds 0 to 2 expect a Whatever, kind 3 a Boolean, and kind 4 and every other value a
        // RichMediaAdContentView, with values above 4 or negative going to e. A mismatched type
        // throws ClassCastException, while null passes through the cast unchanged.
        switch (this.kind) {
            case 0:
                MraidPresenterImpl.l(this.presenter, (Whatever) obj);
                return;
            case 1:
                MraidPresenterImpl.m(this.presenter, (Whatever) obj);
                return;
            case 2:
                MraidPresenterImpl.g(this.presenter, (Whatever) obj);
                return;
            case 3:
                MraidPresenterImpl.b(this.presenter, (Boolean) obj);
                return;
            case 4:
                MraidPresenterImpl.c(this.presenter, (RichMediaAdContentView) obj);
                return;
            default:
                MraidPresenterImpl.e(this.presenter, (RichMediaAdContentView) obj);
                return;
        }
    }
}
