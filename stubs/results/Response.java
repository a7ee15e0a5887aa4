// Stand-in for a library response holder (Play services internals): its value.
package results;

public class Response {
    public Object value;
}
