/*
 * Holds a three-level tree of feedback choices: a reason owns scenes and each scene owns subtypes.
 * Every level carries an id, a terminal flag and a map of descriptions that findFirstDescription
 * searches with the page's description keys to choose a button label. Click handlers copy the
 * chosen id and terminal flag into the session's draftKey and sent fields.
 */
package com.ixtafen.feedback.internal;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FeedbackReason {
    @NonNull
    public final String reasonId;
    /**
     * Copied into the session's sent flag; a terminal reason skips the straight-to-finish branch
     * in ActionClickListener2 and goes to showMainPage.
     */
    public final boolean terminal;
    public final Map<String, String> descriptions = new ArrayMap<>();
    public final List<Scene> scenes = new ArrayList<>();

    public FeedbackReason(@NonNull String reasonId, boolean terminal) {
        this.reasonId = reasonId;
        this.terminal = terminal;
    }

    @Override
    @NonNull
    public String toString() {
        return "FeedbackReason{id=" + reasonId + ", descriptions=" + descriptions
            + ", scenes=" + scenes + '}';
    }

    public static final class Scene {
        @NonNull
        public final String sceneId;
        /**
         * A terminal scene goes straight to the submit page instead of listing its subtypes.
         */
        public final boolean terminal;
        public final Map<String, String> descriptions = new ArrayMap<>();
        public final List<Subtype> subtypes = new ArrayList<>();

        public Scene(@NonNull String sceneId, boolean terminal) {
            this.sceneId = sceneId;
            this.terminal = terminal;
        }

        @Override
        @NonNull
        public String toString() {
            return "Scene{id=" + sceneId + ", descriptions=" + descriptions
                    + ", subtypes=" + subtypes + '}';
        }
    }

    public static final class Subtype {
        @NonNull
        public final String subtypeId;
        /**
         * A terminal subtype leads to the submit page; otherwise it goes to the finish page unless
         * its scene has the fixed id.
         */
        public final boolean terminal;
        public final Map<String, String> descriptions = new ArrayMap<>();

        public Subtype(@NonNull String subtypeId, boolean terminal) {
            this.subtypeId = subtypeId;
            this.terminal = terminal;
        }

        @Override
        @NonNull
        public String toString() {
            return "Subtype{id=" + subtypeId + ", descriptions=" + descriptions + '}';
        }
    }
}
