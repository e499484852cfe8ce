/*
 * ClassFactory that chooses a builder by index: indexes 0 to 28 each return the result of one
 * VideoModuleInterface static method given the DiConstructor, and every other index returns
 * DiMacros.d. One instance per index is kept in the FACTORY_ constants. Nothing is cached, so each
 * get call runs the chosen builder again and returns whatever it gives.
 */
package video.di;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class VideoClassFactory implements ClassFactory {

    /**
     * Fixed at construction and read on each get call; any int is allowed.
     */
    public final int index;

    public VideoClassFactory(final int index) {
        this.index = index;
    }

    @Override
    public Object get(DiConstructor diConstructor) {
        // Each case returns directly, so there is no fall-through; the default is written first
        // but runs only when no case matches.
        switch (index) {
            // Reached for index 29 and for any negative or larger index.
            default:
                return  DiMacros.d(diConstructor);
            // Cases 0 to 28 map one to one onto VideoModuleInterface methods, so renumbering a
            // case changes which method a FACTORY_ constant reaches.
            case 0:
                // Index 0 passes the DiConstructor to P; each later case does the same with a
                // different method.
                return VideoModuleInterface.P(diConstructor);
            case 1:
                return VideoModuleInterface.g(diConstructor);
            case 2:
                return VideoModuleInterface.I(diConstructor);
            case 3:
                return VideoModuleInterface.i(diConstructor);
            case 4:
                return VideoModuleInterface.m(diConstructor);
            case 5:
                return VideoModuleInterface.G(diConstructor);
            case 6:
                return VideoModuleInterface.D(diConstructor);
            case 7:
                // Index 7, for example, makes FACTORY_7.get return whatever VideoModuleInterface.A
                // returns for that constructor.
                return VideoModuleInterface.A(diConstructor);
            case 8:
                return VideoModuleInterface.J(diConstructor);
            case 9:
                return VideoModuleInterface.n(diConstructor);
            case 10:
                return VideoModuleInterface.p(diConstructor);
            case 11:
                return VideoModuleInterface.v(diConstructor);
            case 12:
                return VideoModuleInterface.f(diConstructor);
            case 13:
                return VideoModuleInterface.x(diConstructor);
            case 14:
                return VideoModuleInterface.R(diConstructor);
            case 15:
                return VideoModuleInterface.c(diConstructor);
            case 16:
                return VideoModuleInterface.Q(diConstructor);
            case 17:
                return VideoModuleInterface.l(diConstructor);
            case 18:
                return VideoModuleInterface.b(diConstructor);
            case 19:
                return VideoModuleInterface.B(diConstructor);
            case 20:
                return VideoModuleInterface.h(diConstructor);
            case 21:
                return VideoModuleInterface.s(diConstructor);
            case 22:
                return VideoModuleInterface.F(diConstructor);
            case 23:
                return VideoModuleInterface.a(diConstructor);
            case 24:
                return VideoModuleInterface.T(diConstructor);
            case 25:
                return VideoModuleInterface.M(diConstructor);
            case 26:
                return VideoModuleInterface.S(diConstructor);
            case 27:
                // Case 27 returns k and case 28 returns d; these are the last of the indexed
                // builders.
                return VideoModuleInterface.k(diConstructor);
            case 28:
                return VideoModuleInterface.d(diConstructor);
        }
    }

    /**
     * Each FACTORY_n is built with index n, so FACTORY_5 calls VideoModuleInterface.G and
     * FACTORY_28 calls d.
     */
    public static final VideoClassFactory FACTORY_0 = new VideoClassFactory(0);
    public static final VideoClassFactory FACTORY_1 = new VideoClassFactory(1);
    public static final VideoClassFactory FACTORY_2 = new VideoClassFactory(2);
    public static final VideoClassFactory FACTORY_3 = new VideoClassFactory(3);
    public static final VideoClassFactory FACTORY_4 = new VideoClassFactory(4);
    public static final VideoClassFactory FACTORY_5 = new VideoClassFactory(5);
    public static final VideoClassFactory FACTORY_6 = new VideoClassFactory(6);
    public static final VideoClassFactory FACTORY_7 = new VideoClassFactory(7);
    public static final VideoClassFactory FACTORY_8 = new VideoClassFactory(8);
    public static final VideoClassFactory FACTORY_9 = new VideoClassFactory(9);
    public static final VideoClassFactory FACTORY_10 = new VideoClassFactory(10);
    public static final VideoClassFactory FACTORY_11 = new VideoClassFactory(11);
    public static final VideoClassFactory FACTORY_12 = new VideoClassFactory(12);
    public static final VideoClassFactory FACTORY_13 = new VideoClassFactory(13);
    public static final VideoClassFactory FACTORY_14 = new VideoClassFactory(14);
    public static final VideoClassFactory FACTORY_15 = new VideoClassFactory(15);
    public static final VideoClassFactory FACTORY_16 = new VideoClassFactory(16);
    public static final VideoClassFactory FACTORY_17 = new VideoClassFactory(17);
    public static final VideoClassFactory FACTORY_18 = new VideoClassFactory(18);
    public static final VideoClassFactory FACTORY_19 = new VideoClassFactory(19);
    public static final VideoClassFactory FACTORY_20 = new VideoClassFactory(20);
    public static final VideoClassFactory FACTORY_21 = new VideoClassFactory(21);
    public static final VideoClassFactory FACTORY_22 = new VideoClassFactory(22);
    public static final VideoClassFactory FACTORY_23 = new VideoClassFactory(23);
    public static final VideoClassFactory FACTORY_24 = new VideoClassFactory(24);
    public static final VideoClassFactory FACTORY_25 = new VideoClassFactory(25);
    public static final VideoClassFactory FACTORY_26 = new VideoClassFactory(26);
    public static final VideoClassFactory FACTORY_27 = new VideoClassFactory(27);
    public static final VideoClassFactory FACTORY_28 = new VideoClassFactory(28);
    /**
     * With no case 29, this factory takes the default branch and returns DiMacros.d.
     */
    public static final VideoClassFactory FACTORY_29 = new VideoClassFactory(29);
}
