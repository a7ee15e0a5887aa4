// Stand-in for a library holder (AndroidX concurrent internals) of the future to complete.
package concurrent;

public class TaskRef {
    public Task task;
}
