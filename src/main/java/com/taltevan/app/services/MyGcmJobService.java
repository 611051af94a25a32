package com.taltevan.app.services;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.taltevan.app.app.ProjectApplication;

public class MyGcmJobService extends GcmJobSchedulerService {
    @Override
    protected JobManager getJobManager() {
        return ProjectApplication.getInstance().getJobManager();
    }
}
