package components;

import announcement.AnnouncementComponent;

import app.bridge.HomeActivityComponent;
import app.login.home.LoginHomeV3ActivityComponent;
import app.login.phone.PhoneLoginInjector;
import app.phoneauth.ui.PhoneAuthCodeActivityComponent;
import app.profile.bindphone.BindPhoneActivityComponent;
import app.splash.SplashActivityComponent;
import app.viewmodel.ViewModelFactories;
import app.viewmodel.ViewModelFactory;

import chatpage.Chat1v1ActivityComponent;

import chatroom.ChatRoomComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import forbidden.UserForbiddenActivityComponent;

import mergeaccount.MergeAccountActivityComponent;

import welcome.WelcomeActivityComponent;

/**
 * The per-activity component: injects the Hilt activities and hands out their view model factory
 * and fragment components.
 */
public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
    GeneratedComponent, ViewModelFactories.ActivityEntryPoint, ViewModelFactory.ViewModelFactoryEntryPoint,
    dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, HomeActivityComponent,
    SplashActivityComponent, UserForbiddenActivityComponent, LoginHomeV3ActivityComponent,
    PhoneAuthCodeActivityComponent, PhoneLoginInjector, BindPhoneActivityComponent, AnnouncementComponent, Chat1v1ActivityComponent, WelcomeActivityComponent,
    MergeAccountActivityComponent, ChatRoomComponent {
}
