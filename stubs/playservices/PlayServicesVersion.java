// Stand-in for Google Play services' version constant: the lowest services version the app needs.
package playservices;

public final class PlayServicesVersion {
    public static final int VERSION_CODE = 12451000;
    public static final int minimum = VERSION_CODE;

    private PlayServicesVersion() {
    }
}
