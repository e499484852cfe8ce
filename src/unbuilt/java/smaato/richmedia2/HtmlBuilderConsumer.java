/*
 * Passes each accepted value, together with a shared StringBuilder, to one RichMediaHtmlUtils
 * helper chosen by kind: 0 expects a String, 1 a Boolean and any other kind an Integer.
 */
package smaato.richmedia2;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;

public final class HtmlBuilderConsumer implements Consumer {
    public final int kind;
    public final StringBuilder builder;

    public HtmlBuilderConsumer(StringBuilder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object object) {
        switch (kind) {
            case 0:
                RichMediaHtmlUtils.a(this.builder, (String) object);
                return;
            case 1:
                RichMediaHtmlUtils.c(this.builder, (Boolean) object);
                return;
            default:
                RichMediaHtmlUtils.b(this.builder, (Integer) object);
        }
    }
}
