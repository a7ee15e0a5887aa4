// Stand-in for an AndroidX Activity internal (a ComponentActivity callback owner).
package androidx.activity;

public class ComponentCallbackOwner {
}
