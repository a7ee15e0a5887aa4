// Stand-in for a library future (AndroidX concurrent internals) that a Callable completes.
package concurrent;

import futures.ResolvableFuture;

public class Task extends ResolvableFuture {
}
