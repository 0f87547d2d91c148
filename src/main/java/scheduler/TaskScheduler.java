package scheduler;

import requests.CommandRequest;

/**
 * Queue of background commands that AppSettings hands its requests to. Nothing reads what the
 * commands return, so nothing is run.
 */
public class TaskScheduler {
    public static final TaskScheduler instance = new TaskScheduler();

    public void runImmediately() {
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public Builder setEnabled(boolean enabled) {
        return new Builder();
    }

    public static class Builder {
        public Builder setTag(String tag) {
            return this;
        }

        public Builder setRequest(CommandRequest request) {
            return this;
        }

        public Builder setAnalytics(Object tracker) {
            return this;
        }

        public void start() {
        }
    }
}
