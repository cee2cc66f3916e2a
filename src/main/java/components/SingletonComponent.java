package components;

import component.ApplicationComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application-level component and the entry points Hilt's managers read from it.
 */
public abstract class SingletonComponent implements dagger.hilt.components.SingletonComponent,
    GeneratedComponent, ApplicationComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {
}
