/*
 * A Consumer that binds a fixed key and value and, on accept, passes them together with the
 * accepted object to one of three static methods chosen by kind.
 */
package smaato.richmedia;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

/**
 * Implements the raw Consumer type, so accept receives an Object that is cast to match the chosen
 * target.
 */
public final class KeyValueConsumer implements Consumer {
    public final int kind;
    public final String key;
    public final String value;

    public KeyValueConsumer(String key, String value, int i) {
        this.kind = i;
        this.key = key;
        this.value = value;
    }

    /**
     * kind chooses the receiver: MraidPresenterImpl, RegistryXmlParser or DiPlayerLayer.
     */
    @Override
    public final void accept(Object obj) {
        // Kind 0 needs a BiConsumer and kind 1 a Consumer; any other value goes to DiPlayerLayer.v
        // and needs a DiRegistry. An object of the wrong type throws ClassCastException, while
        // null passes through the cast.
        switch (this.kind) {
            case 0:
                MraidPresenterImpl.h(this.key, this.value, (BiConsumer) obj);
                return;
            case 1:
                RegistryXmlParser.d(this.key, this.value, (Consumer) obj);
                return;
            default:
                DiPlayerLayer.v(this.key, this.value, (DiRegistry) obj);
                return;
        }
    }
}
