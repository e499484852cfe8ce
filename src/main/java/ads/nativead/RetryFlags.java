/*
 * Process-wide flag, starting true, that ReUploadTask sets after a failed attempt.
 */
package ads.nativead;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryFlags {
	public static AtomicBoolean retryPending =  new AtomicBoolean(true);
}
