/*
 * Chained builder: pass the Fragment to fragment(), then call build().
 */
package app.di.component;

import androidx.fragment.app.Fragment;

public interface FragmentComponentBuilder {
    FragmentComponentBuilder fragment(Fragment fragment);

    pg.c_2 build();
}
