package feedback;

/**
 * What a feedback window tells its host: the result code when it closes.
 */
public final class Feedback {
    /** The feedback reached the server. */
    public static final int RESULT_SENT = 0;
    /** The window closed without sending (FeedbackSender's start value). */
    public static final int RESULT_CANCELLED = 1;
    /** The last send failed: the server refused it or could not be reached. */
    public static final int RESULT_FAILED = 2;

    private Feedback() {
    }

    public interface OnResultListener {
        void onResult(int resultCode);
    }

    /** The host's side of a feedback window, which the window and its in-app form carry. */
    public interface Reporter {
    }
}
