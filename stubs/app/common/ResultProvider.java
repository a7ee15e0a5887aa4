// Stand-in for a library Callable (Play services task internals) whose result completes a task.
package app.common;

public interface ResultProvider {
    Object getResult() throws Exception;
}
