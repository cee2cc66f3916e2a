/*
 * Returns a fixed class name string without loading or checking the class.
 */
package app.welvomex;

public final class WelvoMexViewModelNames {
    public static String viewModelClassName() {
        return "com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeViewModel";
    }
}
