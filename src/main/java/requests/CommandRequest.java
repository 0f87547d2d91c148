package requests;

/**
 * A command for TaskScheduler, named by its code (3 is "sort").
 */
public class CommandRequest {
    public CommandRequest(int code) {
    }
}
