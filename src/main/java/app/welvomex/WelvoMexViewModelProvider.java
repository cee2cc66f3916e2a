package app.welvomex;

import app.inject.ClassNameProvider;
import app.util.ClassNames;

public final class WelvoMexViewModelProvider implements ClassNameProvider {

    public static String viewModelName() {
        String classType = WelvoMexViewModelNames.viewModelClassName();
        // The raw name is passed through ClassNames.toKey rather than returned unchanged.
        return ClassNames.toKey(classType);
    }
}
