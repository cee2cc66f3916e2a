package app.login.phone;

import app.inject.ClassNameProvider;
import app.util.ClassNames;

public final class PhoneLoginViewModelKey implements ClassNameProvider {
    /**
     * Returns the key of the phone login view model class.
     */
    public static String getKey() {
        // The key comes from the class name, so renaming the class changes it.
        return ClassNames.toKey(PhoneLoginViewModelName.getClassName());
    }
}
