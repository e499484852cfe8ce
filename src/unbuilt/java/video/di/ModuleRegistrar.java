/*
 * Consumer that applies one VideoModuleInterface registration step to a DiRegistry, choosing the
 * static method by kind and passing it the stored module along with the registry.
 */
package video.di;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class ModuleRegistrar implements Consumer {

    public final int kind;
    public final VideoModuleInterface module;

    public ModuleRegistrar(final VideoModuleInterface videoModuleInterface, int kind) {
        this.kind = kind;
        this.module = videoModuleInterface;
    }

    @Override
    public void accept(Object object) {
        // Kinds 0 to 3 call u, t, C and L; kind 4 leaves the switch and calls E; any other value,
        // including 5 and negatives, takes the default and calls e.
        switch (this.kind) {
            default: {
                // The argument must be a DiRegistry, or the cast throws.
                VideoModuleInterface.e(this.module, (DiRegistry)object);
                return;
            }
            case 0: {
                VideoModuleInterface.u(this.module, (DiRegistry)object);
                return;
            }
            case 1: {
                VideoModuleInterface.t(this.module, (DiRegistry)object);
                return;
            }
            case 2: {
                VideoModuleInterface.C(this.module, (DiRegistry)object);
                return;
            }
            case 3: {
                VideoModuleInterface.L(this.module, (DiRegistry)object);
                return;
            }
            case 4: 
        }
        VideoModuleInterface.E(this.module, (DiRegistry)object);
    }
}
