package com.ixtafen.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A fragment without a view in the activity under a feedback window: it picks the screenshots
 * (the system's picture picker) and hands each picked picture on.
 */
public class FeedbackLifecycleFragment extends Fragment {
    public static final String TAG = "ixtafen_feedback";
    public static final int PICK_IMAGE = 0x6662;
    public Consumer<Uri> pending;

    public static FeedbackLifecycleFragment of(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FeedbackLifecycleFragment fragment = (FeedbackLifecycleFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new FeedbackLifecycleFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Lets the player pick a picture for task; noPicker runs when the device has no picker.
     */
    public void pickImage(Consumer<Uri> task, Runnable noPicker) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (intent.resolveActivity(requireContext().getPackageManager()) == null) {
            noPicker.run();
            return;
        }
        pending = task;
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Consumer<Uri> task = pending;
        pending = null;
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null && task != null) {
            task.accept(data.getData());
        }
    }
}
