// Stand-in for the maker's app-version check, which talks to the maker's servers (not in the tree): the member
// that the first commit's dispatcher b0_2 names in its mode 19. It knows of no newer version, so it shows nothing.
package versioning;

import androidx.appcompat.app.AppCompatActivity;

public class AppVersionHandler {
    public static void handle(AppCompatActivity activity, String version, String appId) {
    }
}
