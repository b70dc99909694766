package com.quarenia.trade;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The system's job runner, for the tests that need one: Robolectric's JobScheduler keeps the jobs
 * that JobIntentService.enqueueWork schedules and drops their work (the market sockets' depth
 * pushes go through such a service). This one hands each work item's intent to its service's
 * onHandleWork on the main looper, as the system would run the job. A test class takes it with
 * {@code @Config(shadows = JobRunningScheduler.class)}.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobRunningScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        String service = job.getService().getClassName();
        Intent intent = work.getIntent();
        new Handler(Looper.getMainLooper()).post(() -> run(service, intent));
        return JobScheduler.RESULT_SUCCESS;
    }

    private static void run(String service, Intent intent) {
        try {
            Service instance = Robolectric.buildService(Class.forName(service).asSubclass(Service.class)).create().get();
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(instance, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("job " + service + " did not run", e);
        }
    }
}
