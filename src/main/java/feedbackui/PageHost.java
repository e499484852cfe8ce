package feedbackui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The window a feedback page manager shows its pages in.
 */
public interface PageHost {
    Context getContext();

    <T extends View> T findViewById(int id);

    LayoutInflater getLayoutInflater();

    void dismiss();

    void hide();

    void show();
}
