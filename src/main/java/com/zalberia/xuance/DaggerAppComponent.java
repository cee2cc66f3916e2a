/*
 * Wires the app's object graph for Hilt's component tree. builder() yields an AppComponentImpl
 * that holds the application-wide singletons. That component hands out
 * ActivityRetainedComponentImpl, which hands out ActivityCImpl, which in turn hands out
 * FragmentCImpl and ViewModelCImpl, each through a small builder that insists on its one required
 * input. Every component keeps references to its ancestors, so lower scopes read singletons
 * straight from AppComponentImpl's provider fields. In each scope a SwitchingProvider maps a fixed
 * integer id to one constructor or module call, and DoubleCheck wrapping decides what is cached;
 * unwrapped bindings and the new* helpers build a fresh object on every call. Activities and
 * fragments get members through inject(...) calls routed to static injector helpers, while view
 * models are created on demand from a map keyed by class name.
 */
package com.zalberia.xuance;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.zalberia.xuance.core.data.db.AppDataBase;
import com.zalberia.xuance.feature.chat.detail.Chat1v1Activity;
import com.zalberia.xuance.feature.chat.detail.Chat1v1ViewModel;
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity;
import com.zalberia.xuance.feature.chat_room.room.ChatRoomFragment;
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2Fragment;
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel;
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementActivity;
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementViewModel;
import com.zalberia.xuance.feature.chat_room.room2.placeholder.ChatRoom2PlaceHolderVM;
import com.zalberia.xuance.feature.home.main.HomeActivity;
import com.zalberia.xuance.feature.home.main.HomeHostFragment;
import com.zalberia.xuance.feature.home.splash.SplashActivity;
import com.zalberia.xuance.feature.home.splash.screen.SplashViewModel;
import com.zalberia.xuance.feature.home.tab.HomeTabFragment;
import com.zalberia.xuance.feature.home.tab.HomeTabViewModel;
import com.zalberia.xuance.feature.home.tab.NewHomeTabFragment;
import com.zalberia.xuance.feature.home.tab.NewHomeTabViewModel;
import com.zalberia.xuance.feature.home.tab.h5tabs.HomeQuestionTabFragment;
import com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeFragment;
import com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeViewModel;
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity;
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity;
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model;
import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3Activity;
import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3ViewModel;
import com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeActivity;
import com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeViewModel;
import com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneActivity;
import com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneViewModel;
import com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountActivity;
import com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountViewModel;
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeActivity;
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeViewModel;

import java.util.Map;
import java.util.Set;

import com.google.common.collect.ImmutableSet;

import dagger.internal.MapBuilder;

import di.WelvoMexSettings_ProvideHttpClientFactory;
import di.FeedbackApiModule_ProvideaUserApiFactory;
import di.RtcApiModule_ProvideChatApiFactory;
import di.LoggerModule_ProvideDispatcherFactory;
import di.LoginApiModule_ProvideLoginApiFactory;
import di.GiftModule_ProvideSocketManagerFactory;
import di.GiftDaoModule_ProvideChatRoomRepositoryFactory;
import di.DatabaseModule_ProvideAppDatabaseFactory;
import di.UserTimeRecordDaoModule_ProvideClockInDaoFactory;
import di.MessageApiModule_ProvideAuthApiFactory;
import di.MatchApiModule_ProvideLogoutApiFactory;
import di.ChatMessageModule_ProvideApiFactory;
import di.FriendApiModule_ProvideAnnouncementApiFactory;
import di.TopicApiModule_ProvideRoomApiFactory;
import di.HomeApiModule_ProvideConfigApiFactory;
import di.FortuneApiModule_ProvideApiFactory;
import home.HomeModule_ProvideRtcManagerFactory;
import chat.ChatModule_ProvideRtcCallbackFactory;

import app.api.FeedbackApi;
import app.api.RtcApi;
import app.api.LoginApi;
import app.api.MessageApi;
import app.api.MatchApi;
import app.api.FriendApi;
import app.api.TopicApi;
import app.api.HomeApi;
import app.api.FortuneApi;

import app.db.dao.GiftDao;
import app.db.dao.UserTimeRecordDao;
import app.gift.db.GiftFileManager;
import app.home.tabs2.HomeNavigator;
import app.chat3.ChatMessageRepository;
import questiontab.HomeQuestionTabFragmentInjector;
import hometab.HomeTabFragmentInjector;
import hometab.HomeTabViewModelKey;
import hometab.NewHomeTabFragmentInjector;
import hometab.NewHomeTabViewModelKey;
import app.binding.AppStatistics;
import app.binding.AppStatisticsImpl;
import app.callback2.OneLoginController;
import homemain.HomeActivityInjector;
import homemain.HomeHostFragmentInjector;
import chatroom2.ChatRoom2ViewModelKey;
import chatroom.ChatRoomInjector;
import chatroom.ChatRoomFragmentInjector;
import chatroom2.ChatRoom2FragmentInjector;
import placeholder.ChatRoom2PlaceHolderViewModelKey;
import loginhome.LoginHomeInjector;
import loginhome.LoginHomeV3ViewModelKey;
import app.login.phone.PhoneLoginActivityHelper;
import app.login.phone.PhoneLoginViewModelKey;
import phoneauth.PhoneAuthCodeInjector;
import phoneauth.PhoneAuthCodeViewModelKey;
import bindphone.BindPhoneInjector;
import bindphone.BindPhoneViewModelKey;
import splash.SplashInjector;
import splashscreen.SplashViewModelKey;
import app.welvomex.WelvoMexHomeHelper;
import app.welvomex.WelvoMexViewModelProvider;
import app.account.repository.AdRepositoryImpl;
import app.account.repository.ChatLocalRecordRepositoryImpl;
import app.account.repository.ChatRepositoryImpl;
import app.account.repository.ChatRoomRepositoryImpl;
import app.account.repository.ConstellationRepositoryImpl;
import app.account.repository.FortuneRepositoryImpl;
import app.account.repository.GiftRepositoryImpl;
import app.account.repository.RelationShipRepositoryImpl;
import app.account.repository.SettingRepositoryImpl;
import app.account.repository.UserAccountRepositoryImpl;
import app.account.repository.UserListRepositoryImpl;
import mergeaccount.MergeAccountInjector;
import mergeaccount.MergeAccountViewModelKey;
import welcome.WelcomeInjector;
import welcome.WelcomeViewModelKey;
import chatdetail.Chat1v1Injector;
import chatdetail.Chat1v1ViewModelKey;
import announcement.ChatRoom2AnnouncementViewModelKey;
import plugin.ChatPlugin;
import logging.Logger;
import account.AccountService;
import components.SingletonComponent;
import components.ActivityRetainedComponent;
import components.ActivityComponent;
import components.FragmentComponent;
import components.ViewModelComponent;
import dagger.hilt.android.ActivityRetainedLifecycle;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import app.viewmodel.ViewModelFactories;
import app.viewmodel.ViewModelFactoryModule;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Entry point: builder().applicationContextModule(module).build() gives the application-level SingletonComponent.
 * Every retained, activity, fragment and view model component below reaches back to that one
 * AppComponentImpl.
 */
public final class DaggerAppComponent {
  /**
   * Returns a fresh Builder on each call; nothing is shared between builders until build() creates
   * the component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single module the singleton graph needs, then hands it to AppComponentImpl, which
   * stores it for the Application lookups done later inside provider get() calls.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) sets it; build() checks this field and throws
     * while it is still null.
     */
    public ApplicationContextModule appModule;

    public Builder() {
    }

    /**
     * checkNotNull rejects a null module at once, so a missing context fails here rather than at
     * the first database access; calling this twice keeps the last module given.
     */
    public Builder applicationContextModule(ApplicationContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * build() refuses to proceed until applicationContextModule(...) has been called. That module is the only
     * input, and it supplies the application context for the database and the view model factory.
     */
    public SingletonComponent build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      // Each call creates a separate AppComponentImpl with its own DoubleCheck caches, so two
      // calls give two independent graphs, each with its own AppDataBase and AppStatisticsImpl
      // instance.
      return new AppComponentImpl(appModule);
    }
  }

  /**
   * Gathers the inputs for one view model component: the ancestor components arrive through the
   * constructor, and the per-view-model values arrive through the setters before build().
   */
  public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public final AppComponentImpl appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Required input; build() throws while this is still null, and once built every view model
     * case that takes a SavedStateHandle receives this same object.
     */
    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelCBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is refused here, before build() runs, so the later requirement check only catches a
      // setter that was never called.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // checkBuilderRequirement throws if savedStateHandle(...) was never called; only the handle
      // and the two ancestor components are passed on to the new ViewModelCImpl.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(appComponent, activityRetainedComponent, savedStateHandle);
    }
  }

  /**
   * Builds one ActivityCImpl per Activity, tied to the retained component that created this
   * builder, so activities built from the same retained scope share its lifecycle object.
   */
  public static final class ActivityCBuilder implements ActivityComponentBuilder {
    public final AppComponentImpl appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public Activity activity;

    public ActivityCBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity is refused immediately; the stored reference later reaches fragments and
      // the injectors that call setActivity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws unless activity(...) was called, since the activity component and every fragment
      // under it read this reference.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Carries all three ancestors, so a fragment component can reach the host activity, the retained
   * scope and the singletons without further lookups.
   */
  public static final class FragmentCBuilder implements FragmentComponentBuilder {
    public final AppComponentImpl appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    public FragmentCBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, ActivityCImpl activityCImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Null is rejected here; build() then only has to confirm that this setter was called at
      // all.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Throws unless fragment(...) was called with a non-null fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(appComponent, activityRetainedComponent, activityCImpl, fragment);
    }
  }

  /**
   * Per-view-model scope that owns one SavedStateHandle and fourteen view model providers. None of
   * those providers cache, so asking one provider twice builds two view models over the same
   * handle.
   */
  public static final class ViewModelCImpl extends ViewModelComponent {
    public final SavedStateHandle savedStateHandle;

    public final AppComponentImpl appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Self-reference handed to each SwitchingProvider so its cases can read savedStateHandle from
     * the component when get() runs.
     */
    public final ViewModelCImpl viewModelCImpl = this;

    public Provider<BindPhoneViewModel> bindPhoneViewModel;

    public Provider<Chat1v1ViewModel> chat1v1ViewModel;

    public Provider<ChatRoom2AnnouncementViewModel> chatRoom2AnnouncementViewModel;

    public Provider<ChatRoom2PlaceHolderVM> chatRoom2PlaceHolderViewModel;

    public Provider<ChatRoom2ViewModel> chatRoom2ViewModel;

    public Provider<HomeTabViewModel> homeTabViewModel;

    public Provider<LoginHomeV3Model> loginHomeV3Model;

    public Provider<MergeAccountViewModel> mergeAccountViewModel;

    public Provider<NewHomeTabViewModel> newHomeTabViewModel;

    public Provider<PhoneAuthCodeViewModel> phoneAuthCodeViewModel;

    public Provider<PhoneLoginV3ViewModel> phoneLoginV3ViewModel;

    public Provider<SplashViewModel> splashViewModel;

    public Provider<WelvoMexHomeViewModel> welvoMexHomeViewModel;

    public Provider<WelcomeViewModel> welcomeViewModel;

    public ViewModelCImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        SavedStateHandle savedStateHandleParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      // The handle is kept on the component, and SwitchingProvider cases read it from here at
      // get() time rather than taking it as an argument.
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam) {
      this.bindPhoneViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 0);
      this.chat1v1ViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 1);
      this.chatRoom2AnnouncementViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 2);
      this.chatRoom2PlaceHolderViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 3);
      this.chatRoom2ViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 4);
      this.homeTabViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 5);
      this.loginHomeV3Model = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 6);
      this.mergeAccountViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 7);
      this.newHomeTabViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 8);
      this.phoneAuthCodeViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 9);
      this.phoneLoginV3ViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 10);
      this.splashViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 11);
      this.welvoMexHomeViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 12);
      this.welcomeViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 13);
    }

    @Override
    public Map<String, Provider<ViewModel>> getViewModelMap() {
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(14).put("com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneViewModel", ((Provider) bindPhoneViewModel)).put("com.zalberia.xuance.feature.chat.detail.Chat1v1ViewModel", ((Provider) chat1v1ViewModel)).put("com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementViewModel", ((Provider) chatRoom2AnnouncementViewModel)).put("com.zalberia.xuance.feature.chat_room.room2.placeholder.ChatRoom2PlaceHolderVM", ((Provider) chatRoom2PlaceHolderViewModel)).put("com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel", ((Provider) chatRoom2ViewModel)).put("com.zalberia.xuance.feature.home.tab.HomeTabViewModel", ((Provider) homeTabViewModel)).put("com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model", ((Provider) loginHomeV3Model)).put("com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountViewModel", ((Provider) mergeAccountViewModel)).put("com.zalberia.xuance.feature.home.tab.NewHomeTabViewModel", ((Provider) newHomeTabViewModel)).put("com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeViewModel", ((Provider) phoneAuthCodeViewModel)).put("com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3ViewModel", ((Provider) phoneLoginV3ViewModel)).put("com.zalberia.xuance.feature.home.splash.screen.SplashViewModel", ((Provider) splashViewModel)).put("com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeViewModel", ((Provider) welvoMexHomeViewModel)).put("com.zalberia.xuance.feature.profile.v3.welcome.WelcomeViewModel", ((Provider) welcomeViewModel)).build();
    }

    /**
     * One Provider implementation serves all fourteen view model bindings; the id chosen in
     * initialize() selects which constructor get() runs.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final AppComponentImpl appComponent;

      public final ActivityRetainedComponentImpl activityRetainedComponent;

      public final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction and never changed; it must be one of the cases in get(), or get()
       * throws AssertionError.
       */
      public final int id;

      public SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ViewModelCImpl viewModelCImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every call constructs a new object. Arguments come from three places: this component's
        // SavedStateHandle, cached singletons read through appComponent's provider fields with
        // .get(), and new* helpers on AppComponentImpl that build a fresh repository each time.
        // Case 1, for example, makes a new UserAccountRepositoryImpl, ChatRepositoryImpl,
        // RelationShipRepositoryImpl, ChatLocalRecordRepositoryImpl and
        // ConstellationRepositoryImpl, while profileRepository.get() returns the shared
        // ChatMessageRepository.
        switch (id) {
          case 0: // com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneViewModel 
          return (T) new BindPhoneViewModel(viewModelCImpl.savedStateHandle, appComponent.newLoginUseCase(), appComponent.appSettings.get());

          case 1: // com.zalberia.xuance.feature.chat.detail.Chat1v1ViewModel 
          return (T) new Chat1v1ViewModel(viewModelCImpl.savedStateHandle, appComponent.newLoginUseCase(), appComponent.profileRepository.get(), appComponent.newRoomHelper(), appComponent.newWelvoMexHelper(), appComponent.newRoomApi(), appComponent.newAnnouncementHelper());

          case 2: // com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementViewModel 
          return (T) new ChatRoom2AnnouncementViewModel(viewModelCImpl.savedStateHandle, appComponent.newProfileHelper());

          case 3: // com.zalberia.xuance.feature.chat_room.room2.placeholder.ChatRoom2PlaceHolderVM 
          return (T) new ChatRoom2PlaceHolderVM(viewModelCImpl.savedStateHandle, appComponent.newProfileHelper(), appComponent.newLoginUseCase());

          case 4: // com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel 
          // This view model takes no SavedStateHandle. Its GiftRepositoryImpl comes from
          // newRoomRepository(), which reads the cached GiftFileManager, so the first such call
          // can also build GiftDao and AppDataBase.
          return (T) new ChatRoom2ViewModel(appComponent.newLoginUseCase(), appComponent.newWelvoMexHelper(), appComponent.newAuthHelper(), appComponent.newProfileHelper(), appComponent.newRoomRepository(), appComponent.appSettings.get());

          case 5: // com.zalberia.xuance.feature.home.tab.HomeTabViewModel 
          // Takes seven arguments, five of them fresh repositories from new* helpers; appSettings
          // supplies the shared AppStatistics.
          return (T) new HomeTabViewModel(appComponent.newLoginHelper(), appComponent.newConfigHelper(), appComponent.newHomeRepository(), appComponent.newAnnouncementHelper(), appComponent.newProfileHelper(), appComponent.appSettings.get(), appComponent.newLoginUseCase());

          case 6: // com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model 
          // The one view model here that receives the Application itself, taken from appModule
          // through ApplicationContextModule's factory at construction time.
          return (T) new LoginHomeV3Model(appComponent.newLoginUseCase(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.appModule), appComponent.appSettings.get());

          case 7: // com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountViewModel 
          return (T) new MergeAccountViewModel(viewModelCImpl.savedStateHandle, appComponent.newLoginUseCase(), appComponent.appSettings.get());

          case 8: // com.zalberia.xuance.feature.home.tab.NewHomeTabViewModel 
          // Takes no SavedStateHandle and no AppStatistics, only three fresh repositories.
          return (T) new NewHomeTabViewModel(appComponent.newHomeRepository(), appComponent.newAnnouncementHelper(), appComponent.newLoginUseCase());

          case 9: // com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeViewModel 
          return (T) new PhoneAuthCodeViewModel(viewModelCImpl.savedStateHandle, appComponent.newLoginUseCase(), appComponent.appSettings.get());

          case 10: // com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3ViewModel 
          return (T) new PhoneLoginV3ViewModel(viewModelCImpl.savedStateHandle, appComponent.newLoginUseCase(), appComponent.appSettings.get());

          case 11: // com.zalberia.xuance.feature.home.splash.screen.SplashViewModel 
          return (T) new SplashViewModel(appComponent.appSettings.get(), appComponent.newLoginUseCase());

          case 12: // com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeViewModel 
          // The smallest binding: a single fresh UserAccountRepositoryImpl.
          return (T) new WelvoMexHomeViewModel(appComponent.newLoginUseCase());

          case 13: // com.zalberia.xuance.feature.profile.v3.welcome.WelcomeViewModel 
          return (T) new WelcomeViewModel(viewModelCImpl.savedStateHandle, appComponent.appSettings.get());

          // Reached only if a provider was created with an id outside 0 to 13, and initialize()
          // assigns no such id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The SavedStateHandleHolder it takes is read by no binding here, so build() always makes a new
   * retained component over the same application component.
   */
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final AppComponentImpl appComponent;

    public SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedCBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }

  /**
   * Per-fragment scope that injects fragment members. It reuses the host activity component's view
   * model factory and reads singletons from appComponent.
   */
  public static final class FragmentCImpl extends FragmentComponent {
    public final AppComponentImpl appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public ViewModelFactories.FactoryBuilder getFactoryBuilder() {
      // Delegates, so a fragment's view models come from the same key set and Application as its
      // host activity; each call still builds a new factory builder there.
      return activityCImpl.getFactoryBuilder();
    }

    /**
     * Each inject(...) overload forwards to a helper of matching name. The overload picked by the
     * argument's static type decides which members are set.
     */
    @Override
    public void inject(ChatRoom2Fragment chatRoom2Fragment) {
      injectChatRoom2Fragment(chatRoom2Fragment);
    }

    @Override
    public void inject(WelvoMexHomeFragment welvoMexHomeFragment) {
      injectWelvoMexHomeFragment(welvoMexHomeFragment);
    }

    @Override
    public void inject(HomeTabFragment homeTabFragment) {
      injectHomeTabFragment(homeTabFragment);
    }

    @Override
    public void inject(HomeQuestionTabFragment homeQuestionTabFragment) {
      injectHomeQuestionTabFragment(homeQuestionTabFragment);
    }

    @Override
    public void inject(ChatRoomFragment chatRoomFragment) {
      injectChatRoomFragment(chatRoomFragment);
    }

    @Override
    public void inject(NewHomeTabFragment newHomeTabFragment) {
      injectNewHomeTabFragment(newHomeTabFragment);
    }

    @Override
    public void inject(HomeHostFragment homeHostFragment) {
      injectHomeHostFragment(homeHostFragment);
    }

    public final ChatRoom2Fragment injectChatRoom2Fragment(ChatRoom2Fragment instance) {
      // The setters have no data dependency on one another. Each value comes from a cached
      // provider, the stored activity, or a fresh UserAccountRepositoryImpl.
      ChatRoom2FragmentInjector.setChatRoomDataSource(instance, appComponent.eventBus.get());
      ChatRoom2FragmentInjector.setActivity(instance, activityCImpl.activity);
      ChatRoom2FragmentInjector.setAccountRepository(instance, appComponent.newLoginUseCase());
      ChatRoom2FragmentInjector.setAppStatistics(instance, appComponent.appSettings.get());
      return instance;
    }

    public final WelvoMexHomeFragment injectWelvoMexHomeFragment(WelvoMexHomeFragment instance) {
      // Needs only the host activity, taken from activityCImpl, so the fragment gets the same
      // Activity instance its activity component was built with.
      WelvoMexHomeHelper.setActivity(instance, activityCImpl.activity);
      return instance;
    }

    public final HomeTabFragment injectHomeTabFragment(HomeTabFragment instance) {
      // HomeTabFragment and NewHomeTabFragment get the same four values. The navigator is the one
      // cached HomeNavigator, also shared with HomeQuestionTabFragment and with
      // OneLoginController.
      HomeTabFragmentInjector.setAppStatistics(instance, appComponent.appSettings.get());
      HomeTabFragmentInjector.setActivity(instance, activityCImpl.activity);
      HomeTabFragmentInjector.setChatRoomDataSource(instance, appComponent.eventBus.get());
      HomeTabFragmentInjector.setHomeNavigator(instance, appComponent.imManager.get());
      return instance;
    }

    public final HomeQuestionTabFragment injectHomeQuestionTabFragment(HomeQuestionTabFragment instance) {
      // Gets only the shared HomeNavigator from imManager.
      HomeQuestionTabFragmentInjector.setHomeNavigator(instance, appComponent.imManager.get());
      return instance;
    }

    public final ChatRoomFragment injectChatRoomFragment(ChatRoomFragment instance) {
      // A new UserAccountRepositoryImpl is made per injection, so two ChatRoomFragments share the
      // singletons underneath it but not the repository object.
      ChatRoomFragmentInjector.setAccountRepository(instance, appComponent.newLoginUseCase());
      return instance;
    }

    public final NewHomeTabFragment injectNewHomeTabFragment(NewHomeTabFragment instance) {
      NewHomeTabFragmentInjector.setAppStatistics(instance, appComponent.appSettings.get());
      NewHomeTabFragmentInjector.setActivity(instance, activityCImpl.activity);
      NewHomeTabFragmentInjector.setChatRoomDataSource(instance, appComponent.eventBus.get());
      NewHomeTabFragmentInjector.setHomeNavigator(instance, appComponent.imManager.get());
      return instance;
    }

    public final HomeHostFragment injectHomeHostFragment(HomeHostFragment instance) {
      // setLogger receives the cached Logger from dispatcherProvider, setAccountRepository a new
      // UserAccountRepositoryImpl, setAuthHelper a new ChatRepositoryImpl and setLoginUseCase a
      // new UserListRepositoryImpl.
      HomeHostFragmentInjector.setLogger(instance, appComponent.dispatcherProvider.get());
      HomeHostFragmentInjector.setAccountRepository(instance, appComponent.newLoginUseCase());
      HomeHostFragmentInjector.setAuthHelper(instance, appComponent.newRoomHelper());
      HomeHostFragmentInjector.setLoginUseCase(instance, appComponent.newLoginHelper());
      return instance;
    }
  }

  /**
   * Per-activity scope holding the Activity. It builds the view model factory, creates fragment
   * and view model builders, and injects activity members.
   */
  public static final class ActivityCImpl extends ActivityComponent {
    public final AppComponentImpl appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public final Activity activity;

    public final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activity = activityParam;

    }

    @Override
    public ViewModelFactories.FactoryBuilder getFactoryBuilder() {
      // Each call assembles a new factory builder from the Application, the keys of
      // getViewModelKeys() and a new ViewModelCBuilder, so every view model component created
      // through it hangs off this activity's retained component.
      return ViewModelFactoryModule.provideBuilder(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.appModule), getViewModelKeys(), new ViewModelCBuilder(appComponent, activityRetainedComponent));
    }

    /**
     * Nothing is set on UserForbiddenActivity; the call returns without touching the instance.
     */
    @Override
    public void inject(UserForbiddenActivity arg0) {
    }

    @Override
    public void inject(WelcomeActivity welcomeActivity) {
      injectWelcomeActivity(welcomeActivity);
    }

    @Override
    public void inject(PhoneLoginV3Activity phoneLoginV3Activity) {
      injectPhoneLoginV3Activity(phoneLoginV3Activity);
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    @Override
    public void inject(PhoneAuthCodeActivity phoneAuthCodeActivity) {
      injectPhoneAuthCodeActivity(phoneAuthCodeActivity);
    }

    @Override
    public void inject(MergeAccountActivity mergeAccountActivity) {
      injectMergeAccountActivity(mergeAccountActivity);
    }

    @Override
    public void inject(LoginHomeV3Activity loginHomeV3Activity) {
      injectLoginHomeV3Activity(loginHomeV3Activity);
    }

    @Override
    public void inject(Chat1v1Activity chat1v1Activity) {
      injectChat1v1Activity(chat1v1Activity);
    }

    @Override
    public void inject(BindPhoneActivity bindPhoneActivity) {
      injectBindPhoneActivity(bindPhoneActivity);
    }

    /**
     * Injects nothing into ChatRoom2AnnouncementActivity; the call returns without touching the
     * instance.
     */
    @Override
    public void inject(ChatRoom2AnnouncementActivity chatRoom2AnnouncementActivity) {
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(ChatRoomActivity chatRoomActivity) {
      injectChatRoomActivity(chatRoomActivity);
    }

    @Override
    public Set<String> getViewModelKeys() {
      // ImmutableSet.of takes six keys singly and the other eight in the trailing array, 14 in all.
      // These are the same view models as ViewModelCImpl.getViewModelMap(). The teen mode
      // key comes from WelvoMexViewModelProvider.viewModelName() rather than from a *ViewModelKey
      // class.
      return ImmutableSet.of(BindPhoneViewModelKey.getKey(), Chat1v1ViewModelKey.getKey(), ChatRoom2AnnouncementViewModelKey.getKey(), ChatRoom2PlaceHolderViewModelKey.getKey(), ChatRoom2ViewModelKey.getKey(), HomeTabViewModelKey.getKey(), new String[]{LoginHomeV3ViewModelKey.getKey(), MergeAccountViewModelKey.getKey(), NewHomeTabViewModelKey.getKey(), PhoneAuthCodeViewModelKey.getKey(), PhoneLoginViewModelKey.getKey(), SplashViewModelKey.getKey(), WelvoMexViewModelProvider.viewModelName(), WelcomeViewModelKey.getKey()});
    }

    /**
     * Returns a new builder on each call, and the caller must supply a SavedStateHandle before
     * build().
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(appComponent, activityRetainedComponent);
    }

    /**
     * A new builder on each call; it carries this activity component, so fragments built from it
     * see this Activity.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(appComponent, activityRetainedComponent, activityCImpl);
    }

    public final WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
      // Like six other activity injections in this class, this one passes only the cached
      // AppStatistics from appSettings.
      WelcomeInjector.inject(instance, appComponent.appSettings.get());
      return instance;
    }

    public final PhoneLoginV3Activity injectPhoneLoginV3Activity(PhoneLoginV3Activity instance) {
      PhoneLoginActivityHelper.setComponent(instance, appComponent.appSettings.get());
      return instance;
    }

    public final HomeActivity injectHomeActivity(HomeActivity instance) {
      // HomeActivity gets the cached GiftFileManager. The first such get() builds AppDataBase,
      // then GiftDao, then the manager: ids 8, 7 and 6 in AppComponentImpl.SwitchingProvider.
      HomeActivityInjector.inject(instance, appComponent.socketManager.get());
      return instance;
    }

    public final PhoneAuthCodeActivity injectPhoneAuthCodeActivity(PhoneAuthCodeActivity instance) {
      PhoneAuthCodeInjector.inject(instance, appComponent.appSettings.get());
      return instance;
    }

    public final MergeAccountActivity injectMergeAccountActivity(MergeAccountActivity instance) {
      MergeAccountInjector.inject(instance, appComponent.appSettings.get());
      return instance;
    }

    public final LoginHomeV3Activity injectLoginHomeV3Activity(LoginHomeV3Activity instance) {
      // newNavigator() runs first and builds a fresh OneLoginController; the AppStatistics inside
      // it is the same object the next setter passes.
      LoginHomeInjector.setOneLoginController(instance, newNavigator());
      LoginHomeInjector.setAppStatistics(instance, appComponent.appSettings.get());
      return instance;
    }

    public final Chat1v1Activity injectChat1v1Activity(Chat1v1Activity instance) {
      Chat1v1Injector.inject(instance, appComponent.appSettings.get());
      return instance;
    }

    public final BindPhoneActivity injectBindPhoneActivity(BindPhoneActivity instance) {
      BindPhoneInjector.inject(instance, appComponent.appSettings.get());
      return instance;
    }

    public final SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashInjector.inject(instance, appComponent.appSettings.get());
      return instance;
    }

    public final ChatRoomActivity injectChatRoomActivity(ChatRoomActivity instance) {
      // ChatRoomActivity gets a new ChatRoomRepositoryImpl and a new UserAccountRepositoryImpl on
      // every injection.
      ChatRoomInjector.setChatRoomRepository(instance, appComponent.newProfileHelper());
      ChatRoomInjector.setAccountRepository(instance, appComponent.newLoginUseCase());
      return instance;
    }

    /**
     * Nothing here is cached: each call constructs a controller over a new
     * UserAccountRepositoryImpl plus the shared HomeNavigator and AppStatistics.
     */
    public final OneLoginController newNavigator() {
      return new OneLoginController(appComponent.newLoginUseCase(), appComponent.imManager.get(), appComponent.appSettings.get());
    }
  }

  /**
   * Application-wide scope whose provider fields are the singleton cache every lower component
   * reads. Each field's generic type, not its name, tells what it provides; for example,
   * userRepository yields FeedbackApi and imManager yields HomeNavigator.
   */
  public static final class AppComponentImpl extends SingletonComponent {
    public final ApplicationContextModule appModule;

    public final AppComponentImpl appComponentImpl = this;

    /**
     * Unwrapped provider for AppStatisticsImpl, whose get() builds a new instance each time; every
     * consumer in this class reads appSettings instead.
     */
    public Provider<AppStatisticsImpl> appStatisticsImpl;

    /**
     * Caching view over appStatisticsImpl, typed as the AppStatistics interface. Its single
     * instance is what every activity, fragment and view model receives.
     */
    public Provider<AppStatistics> appSettings;

    public Provider<FeedbackApi> userRepository;

    public Provider<RtcApi> chatRepository;

    public Provider<Logger> dispatcherProvider;

    public Provider<LoginApi> loginRepository;

    /**
     * The AccountService provider shared by the UserAccount, Fortune, UserList and Chat repository
     * helpers.
     */
    public Provider<AccountService> httpClient;

    public Provider<GiftDao> chatRoomRepository;

    public Provider<GiftFileManager> socketManager;

    /**
     * The single AppDataBase; both DAO providers, GiftDao and UserTimeRecordDao, build from it.
     */
    public Provider<AppDataBase> appDatabase;

    public Provider<HomeNavigator> imManager;

    public Provider<ChatPlugin> eventBus;

    public Provider<MessageApi> authRepository;

    public Provider<MatchApi> phoneLoginRepository;

    public Provider<ChatMessageRepository> profileRepository;

    public Provider<FriendApi> announcementRepository;

    public Provider<UserTimeRecordDao> welvoMexRepository;

    public Provider<TopicApi> roomRepository;

    public Provider<HomeApi> configRepository;

    public Provider<FortuneApi> homeRepository;

    public AppComponentImpl(ApplicationContextModule appModuleParam) {
      // Stored so that SwitchingProvider case 8, and view model case 6, can obtain the Application
      // from it when they run.
      this.appModule = appModuleParam;
      initialize(appModuleParam);

    }

    /**
     * Every binding here is wrapped in DoubleCheck, which builds on the first get() and returns
     * that same object afterwards, under a lock. Providers read each other's fields only inside
     * get(), so the order of assignment does not matter as long as initialize() finishes before
     * any get(). That is why ids 8, 7 and 6 can appear out of numeric order.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final ApplicationContextModule appModuleParam) {
      // The assignment inside the call keeps the unwrapped provider in appStatisticsImpl while
      // appSettings gets the cached view. The raw (Provider) cast lets a provider of
      // AppStatisticsImpl serve as Provider<AppStatistics>.
      this.appSettings = DoubleCheck.provider((Provider) (this.appStatisticsImpl = new SwitchingProvider<AppStatisticsImpl>(appComponentImpl, 0)));
      this.userRepository = DoubleCheck.provider(new SwitchingProvider<FeedbackApi>(appComponentImpl, 1));
      this.chatRepository = DoubleCheck.provider(new SwitchingProvider<RtcApi>(appComponentImpl, 2));
      this.dispatcherProvider = DoubleCheck.provider(new SwitchingProvider<Logger>(appComponentImpl, 3));
      this.loginRepository = DoubleCheck.provider(new SwitchingProvider<LoginApi>(appComponentImpl, 4));
      this.httpClient = DoubleCheck.provider(new SwitchingProvider<AccountService>(appComponentImpl, 5));
      this.appDatabase = DoubleCheck.provider(new SwitchingProvider<AppDataBase>(appComponentImpl, 8));
      this.chatRoomRepository = DoubleCheck.provider(new SwitchingProvider<GiftDao>(appComponentImpl, 7));
      this.socketManager = DoubleCheck.provider(new SwitchingProvider<GiftFileManager>(appComponentImpl, 6));
      this.imManager = DoubleCheck.provider(new SwitchingProvider<HomeNavigator>(appComponentImpl, 9));
      this.eventBus = DoubleCheck.provider(new SwitchingProvider<ChatPlugin>(appComponentImpl, 10));
      this.authRepository = DoubleCheck.provider(new SwitchingProvider<MessageApi>(appComponentImpl, 11));
      this.phoneLoginRepository = DoubleCheck.provider(new SwitchingProvider<MatchApi>(appComponentImpl, 12));
      this.profileRepository = DoubleCheck.provider(new SwitchingProvider<ChatMessageRepository>(appComponentImpl, 13));
      this.announcementRepository = DoubleCheck.provider(new SwitchingProvider<FriendApi>(appComponentImpl, 14));
      this.welvoMexRepository = DoubleCheck.provider(new SwitchingProvider<UserTimeRecordDao>(appComponentImpl, 15));
      this.roomRepository = DoubleCheck.provider(new SwitchingProvider<TopicApi>(appComponentImpl, 16));
      this.configRepository = DoubleCheck.provider(new SwitchingProvider<HomeApi>(appComponentImpl, 17));
      this.homeRepository = DoubleCheck.provider(new SwitchingProvider<FortuneApi>(appComponentImpl, 18));
    }

    /**
     * XuanceApplication has no members to set, so this returns without touching it.
     */
    @Override
    public void injectApplication(XuanceApplication xuanceApplication) {
    }

    /**
     * Returns an empty immutable set, so no value is contributed for this key.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    /**
     * A new builder on each call, each one leading to a distinct ActivityRetainedComponentImpl
     * over this same singleton graph.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(appComponentImpl);
    }

    /**
     * The new* helpers are not cached: each call builds one repository from singleton providers.
     * newLoginUseCase is called by most view models and injectors, so each of them gets its own
     * UserAccountRepositoryImpl wrapping the one shared LoginApi, AccountService and Logger.
     */
    public final UserAccountRepositoryImpl newLoginUseCase() {
      return new UserAccountRepositoryImpl(loginRepository.get(), httpClient.get(), dispatcherProvider.get());
    }

    public final AdRepositoryImpl newConfigHelper() {
      return new AdRepositoryImpl(configRepository.get());
    }

    /**
     * Pairs the cached FortuneApi with the cached AccountService.
     */
    public final FortuneRepositoryImpl newHomeRepository() {
      return new FortuneRepositoryImpl(homeRepository.get(), httpClient.get());
    }

    public final UserListRepositoryImpl newLoginHelper() {
      return new UserListRepositoryImpl(phoneLoginRepository.get(), httpClient.get(), dispatcherProvider.get());
    }

    /**
     * Builds ChatRoomRepositoryImpl from the FeedbackApi, RtcApi and Logger singletons; four view
     * models and ChatRoomActivity use it.
     */
    public final ChatRoomRepositoryImpl newProfileHelper() {
      return new ChatRoomRepositoryImpl(userRepository.get(), chatRepository.get(), dispatcherProvider.get());
    }

    /**
     * The one helper that takes a DAO directly, UserTimeRecordDao, so its first use can trigger
     * the creation of AppDataBase.
     */
    public final ChatLocalRecordRepositoryImpl newRoomApi() {
      return new ChatLocalRecordRepositoryImpl(welvoMexRepository.get());
    }

    /**
     * GiftFileManager and this repository both take RtcApi and Logger, and they get the same
     * cached instances.
     */
    public final GiftRepositoryImpl newRoomRepository() {
      return new GiftRepositoryImpl(socketManager.get(), chatRepository.get(), dispatcherProvider.get());
    }

    public final RelationShipRepositoryImpl newWelvoMexHelper() {
      return new RelationShipRepositoryImpl(announcementRepository.get(), dispatcherProvider.get());
    }

    public final SettingRepositoryImpl newAuthHelper() {
      return new SettingRepositoryImpl(userRepository.get(), dispatcherProvider.get());
    }

    /**
     * Uses AccountService and MessageApi; HomeHostFragment and Chat1v1ViewModel each get a new
     * one.
     */
    public final ChatRepositoryImpl newRoomHelper() {
      return new ChatRepositoryImpl(httpClient.get(), authRepository.get(), dispatcherProvider.get());
    }

    public final ConstellationRepositoryImpl newAnnouncementHelper() {
      return new ConstellationRepositoryImpl(roomRepository.get(), dispatcherProvider.get());
    }

    /**
     * Binding switch for the singletons. Ids 0 to 18 match the ids given in initialize(), and each
     * id is reached through its DoubleCheck wrapper; id 0 is also kept unwrapped as
     * appStatisticsImpl.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final AppComponentImpl appComponentImpl;

      public final int id;

      public SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Most cases call a module factory or constructor with no arguments. Cases 6, 7, 8 and 15
        // read other singleton fields or appModule. Because of DoubleCheck, AppDataBase is created
        // once even though both case 7 and case 15 ask for it.
        switch (id) {
          case 0: // app.binding.AppStatisticsImpl 
          return (T) new AppStatisticsImpl();

          case 1: // app.api.FeedbackApi 
          return (T) FeedbackApiModule_ProvideaUserApiFactory.provide();

          case 2: // app.api.RtcApi 
          return (T) RtcApiModule_ProvideChatApiFactory.provide();

          case 3: // logging.Logger 
          return (T) LoggerModule_ProvideDispatcherFactory.provide();

          case 4: // app.api.LoginApi 
          return (T) LoginApiModule_ProvideLoginApiFactory.provide();

          case 5: // account.AccountService 
          return (T) WelvoMexSettings_ProvideHttpClientFactory.provide();

          case 6: // app.gift.db.GiftFileManager 
          // Java evaluates the arguments left to right, so chatRoomRepository.get() runs first and
          // may build GiftDao and AppDataBase before RtcApi and Logger are fetched.
          return (T) GiftModule_ProvideSocketManagerFactory.provide(appComponentImpl.chatRoomRepository.get(), appComponentImpl.chatRepository.get(), appComponentImpl.dispatcherProvider.get());

          case 7: // app.db.dao.GiftDao 
          return (T) GiftDaoModule_ProvideChatRoomRepositoryFactory.provide(appComponentImpl.appDatabase.get());

          case 8: // com.zalberia.xuance.core.data.db.AppDataBase 
          // The only singleton that needs the Application; it is obtained from appModule at the
          // moment of first use.
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provide(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          case 9: // app.home.tabs2.HomeNavigator 
          return (T) HomeModule_ProvideRtcManagerFactory.provide();

          case 10: // plugin.ChatPlugin 
          return (T) ChatModule_ProvideRtcCallbackFactory.provide();

          case 11: // app.api.MessageApi 
          return (T) MessageApiModule_ProvideAuthApiFactory.provide();

          case 12: // app.api.MatchApi 
          return (T) MatchApiModule_ProvideLogoutApiFactory.provide();

          case 13: // app.chat3.ChatMessageRepository 
          return (T) ChatMessageModule_ProvideApiFactory.provide();

          case 14: // app.api.FriendApi 
          return (T) FriendApiModule_ProvideAnnouncementApiFactory.provide();

          case 15: // app.db.dao.UserTimeRecordDao 
          return (T) UserTimeRecordDaoModule_ProvideClockInDaoFactory.provide(appComponentImpl.appDatabase.get());

          case 16: // app.api.TopicApi 
          return (T) TopicApiModule_ProvideRoomApiFactory.provide();

          case 17: // app.api.HomeApi 
          return (T) HomeApiModule_ProvideConfigApiFactory.provide();

          case 18: // app.api.FortuneApi 
          return (T) FortuneApiModule_ProvideApiFactory.provide();

          // Unreachable with the ids assigned in initialize().
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Scope between the singleton graph and the activities. It owns one cached
   * ActivityRetainedLifecycle and hands out activity builders linked to itself.
   */
  public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    public final AppComponentImpl appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    public Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    public ActivityRetainedComponentImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;

      initialize();

    }

    @SuppressWarnings("unchecked")
    public final void initialize() {
      // DoubleCheck makes getActivityRetainedLifecycle() return the same object for the life of
      // this component, while each new retained component gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponent, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder on each call; activities built from it share this retained component and
      // therefore its lifecycle object.
      return new ActivityCBuilder(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
      public final AppComponentImpl appComponent;

      public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      public final int id;

      public SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 exists in this scope; any other id throws AssertionError.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
