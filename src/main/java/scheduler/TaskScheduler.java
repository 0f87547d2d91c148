package scheduler;

import requests.CommandRequest;

/**
 * Queue of background commands that AppSettings hands its requests to. Nothing reads what the
 * commands return, so this keeps the last request and runs nothing else.
 */
public class TaskScheduler {
    public static final TaskScheduler instance = new TaskScheduler();

    private CommandRequest pending;
    private boolean enabled = true;

    public void runImmediately() {
        pending = null;
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public Builder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return new Builder();
    }

    public class Builder {
        private CommandRequest request;

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setRequest(CommandRequest request) {
            this.request = request;
            return this;
        }

        public Builder setAnalytics(Object tracker) {
            return this;
        }

        public void start() {
            if (enabled && request != null) {
                pending = request;
            }
        }
    }
}
