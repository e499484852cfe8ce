package androidx.fragment.app;

import androidx.core.util.Consumer;

import com.ixtafen.feedback.internal.FeedbackFinishPage;
import com.ixtafen.feedback.internal.FeedbackPageManager;

/**
 * Consumer that sets up a page as it is shown, chosen by [b] on the owner [a]: 2 hands the finish
 * page's send button to its page manager.
 */
public final class b_2 implements Consumer<FeedbackFinishPage> {
    public final Object a;
    public final int b;

    public b_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void accept(FeedbackFinishPage page) {
        page.getFinishButton().setOnClickListener((FeedbackPageManager) a);
    }
}
