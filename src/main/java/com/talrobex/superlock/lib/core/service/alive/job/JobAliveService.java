/*
 * Runs as a scheduled job that does no work of its own. Each start launches MonitorAppService as a
 * foreground service, passing extras that name the job id that fired, then reports the job
 * finished.
 */
package com.talrobex.superlock.lib.core.service.alive.job;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;

import com.talrobex.superlock.lib.core.service.MonitorAppService;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobAliveService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        ContextCompat.startForegroundService(this, createWakeIntent(params));
        // Marking the job finished without reschedule and returning false both tell the system
        // nothing is still running. onStopJob therefore has nothing to cancel.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    private Intent createWakeIntent(JobParameters params) {
        Intent intent = new Intent(this, MonitorAppService.class);
        Bundle bundle = new Bundle();
        StringBuilder sb = new StringBuilder();
        sb.append("waked_by_jobSchedule_for_");
            // Job ids 1 to 4 map to a trigger name. For example, id 2 gives wake_msg
            // "waked_by_jobSchedule_for_charging".
            switch (params.getJobId()) {
                case 1:
                    sb.append("periodic");
                    break;
                case 2:
                    sb.append("charging");
                    break;
                case 3:
                    sb.append("idle");
                    break;
                case 4:
                    sb.append("network");
                    break;
                // Any other id leaves the message as the bare prefix "waked_by_jobSchedule_for_".
                default:
                    break;
            }
        bundle.putString("wake_msg", sb.toString());
        bundle.putBoolean("wake_statis", true);
        intent.putExtras(bundle);
        return intent;
    }
}
