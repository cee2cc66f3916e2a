package app.welvomex;

import app.naming.ClassNames;
import app.provider.ClassNameProvider;

public final class WelvoMexViewModelProvider implements ClassNameProvider {

    public static String viewModelName() {
        String classType = WelvoMexViewModelNames.viewModelClassName();
        // The raw name is passed through ClassNames.resolve rather than returned unchanged.
        return ClassNames.resolve(classType);
    }
}
