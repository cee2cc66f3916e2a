/*
 * Chained builder: pass a SavedStateHandle to savedStateHandle(), then call build().
 */
package app.di.component;

import androidx.lifecycle.SavedStateHandle;

public interface d_2 {
    d_2 savedStateHandle(SavedStateHandle savedStateHandle);

    pg.d_2 build();
}
