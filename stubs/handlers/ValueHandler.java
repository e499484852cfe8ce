// Stand-in for a piece of an outside SDK (not rebuilt): the member that the first commit's dispatcher
// MultiTaskRunnable (mode 28) names beside its own modes.
package handlers;

public abstract class ValueHandler {
    public abstract void handle(Object value);

    public static void handleValue(ValueHandler handler, Object value) {
        handler.handle(value);
    }
}
