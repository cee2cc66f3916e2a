package app.login.phone;

/**
 * Fully qualified class name of the phone login view model.
 */
public final class PhoneLoginViewModelName {
    public static String getClassName() {
        // Must match the view model's real class name, or name-based lookups miss.
        return "com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3ViewModel";
    }
}
