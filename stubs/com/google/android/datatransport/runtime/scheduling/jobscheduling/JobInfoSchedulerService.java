// Stand-in for Google's datatransport runtime that Firebase uses (not rebuilt): the job service whose member the
// first commit's dispatcher MultiTaskRunnable names beside its own modes; it schedules no uploads.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    /** The job's work is done: it is finished and not rescheduled. */
    public static void a(JobInfoSchedulerService service, JobParameters params) {
        service.jobFinished(params, false);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
