// Stand-in for Material's snackbar manager callback.
package D2;

public class f_2 {
}
