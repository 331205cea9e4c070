/*
 * Wires the app's object graph for Hilt dependency injection. AppComponent stores the module
 * objects given to its constructor and fifteen app-wide providers. Each provider is a
 * ProviderSwitch whose numeric id picks the construction code in its get(), wrapped in a
 * CachingProvider. Nested classes form the narrower activity-retained, activity, view-model,
 * fragment and service components; each keeps the owning AppComponent and reads its providers to
 * build MainViewModel, fill the timer service and set fragment injector fields. Dependencies are
 * looked up only inside get(), so a single call can cascade: preset source to repository to DAO to
 * database.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import ads.banner.BannerAdSource;

import app.builders.ActivityBuilder;
import app.builders.FragmentBuilder;
import app.builders.RetainedBuilder;
import app.builders.ServiceBuilder;
import app.builders.ViewModelBuilder;
import app.cache.CachingProvider;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import kotlinx.coroutines.CoroutineScope;
import app.draft.PresetDraftStore;
import app.flow.ApplicationModule;
import app.flow.FlowSentinels;
import app.flow.SettingsModule;
import kotlin.jvm.functions.Function1;
import androidx.datastore.core.handlers.NoOpCorruptionHandler;
import app.inject.ValueProvider;
import dagger.hilt.android.lifecycle.RetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import app.mapper.PresetMapper;
import app.modules.ModuleProvider;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesSerializer;
import androidx.datastore.preferences.core.PreferenceDataStore;
import app.prefs.PreferencesFileStorage;
import kotlin.reflect.KProperty;
import androidx.room.RoomDatabase;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.SingleProcessDataStore;
import app.store.MigrationList;
import androidx.datastore.core.DataMigration;
import app.storedelegate.DataStoreDelegate;
import app.storedelegate.DataStorePathProducer;
import app.timer.AppSettings;
import app.timer.AudioVolumeController;
import app.timer.ForegroundNotifier;
import app.timer.PresetFlagsStore;
import app.timer.PresetRepositoryImpl;
import app.timer.ShortcutManagerImpl;
import app.timer.SoundPlayer;
import app.timer.api.AppSettingsApi;
import app.timer.api.ForegroundNotifierApi;
import app.timer.api.PresetFlagsSource;
import app.timer.api.PresetRepository;
import app.timer.api.ShortcutManagerApi;
import app.timer.api.SoundPlayerApi;
import app.timer.api.VolumeController;
import app.timer.usecase.MainUsecase;
import app.timer.usecase.MainUsecaseApi;
import app.timer.usecase.PresetSource;
import app.timer.usecase.PresetSourceImpl;
import app.timer.usecase.ShowActionUsecase;
import app.timer.usecase.TimerController;
import app.gartavel.DatabaseMigrations;
import gartavel.PresetDao;
import app.util.Checks;
import app.viewmodel.ViewModelFactories;

import com.norretia.intervaltimer.MyApplication;
import com.norretia.intervaltimer.data.db.IntervalTimerDatabase;
import com.norretia.intervaltimer.data.repository.YandexAdsRepo;
import com.norretia.intervaltimer.data.service.MyTimerService;
import com.norretia.intervaltimer.ui.MainActivity;
import com.norretia.intervaltimer.ui.add.AddTimerFragment;
import com.norretia.intervaltimer.ui.main.MainFragment;
import com.norretia.intervaltimer.ui.main.MainViewModel;
import com.norretia.intervaltimer.ui.show.ShowActionFragment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class AppComponent extends ViewModelBase {
  /**
   * Passed as the owner to every ProviderSwitch and builder, so nested code reaches modules and
   * providers through this one instance.
   */
  public final AppComponent self = this;

  /**
   * ProviderSwitch only null-checks these module objects before building, so a null module fails
   * with NullPointerException at the first get() of a provider that uses it, not here.
   */
  public final FlowSentinels appModule;

  /**
   * Every provider that needs a context turns this into the Application through
   * ApplicationModule.provideApplication, and so does ActivityComponent.
   */
  public final ApplicationContextModule appContext;

  public final ModuleProvider repositoryModule;

  public final Checks daoModule;

  public final Checks databaseModule;

  public final FlowSentinels shortcutModule;

  public final FlowSentinels audioModule;

  public final ModuleProvider soundModule;

  public final FlowSentinels notifierModule;

  /**
   * Each provider field is set once in the constructor. Other providers read it inside their own
   * get(), so no dependency is resolved when the fields are assigned.
   */
  public ValueProvider<BannerAdSource> bannerAdSourceProvider;

  public ValueProvider<IntervalTimerDatabase> databaseProvider;

  public ValueProvider<PresetDao> presetDaoProvider;

  public ValueProvider<PresetRepository> presetRepositoryProvider;

  public ValueProvider<PresetSource> presetSourceProvider;

  public ValueProvider<TimerController> timerControllerProvider;

  public ValueProvider<ShortcutManagerApi> shortcutManagerProvider;

  public ValueProvider<VolumeController> volumeControllerProvider;

  public ValueProvider<MainUsecaseApi> mainUsecaseProvider;

  public ValueProvider<SharedPreferences> sharedPreferencesProvider;

  public ValueProvider<AppSettingsApi> appSettingsProvider;

  public ValueProvider<DataStore<Preferences>> dataStoreProvider;

  public ValueProvider<PresetFlagsSource> presetFlagsSourceProvider;

  public ValueProvider<SoundPlayerApi> soundPlayerProvider;

  public ValueProvider<ForegroundNotifierApi> foregroundNotifierProvider;

  /**
   * Parameters come in a different order from the fields. Same-type ones, such as the two Checks
   * or the four FlowSentinels, can be swapped by a caller without a compile error.
   */
  public AppComponent(
      ApplicationContextModule appContextParam,
      FlowSentinels audioModuleParam,
      Checks databaseModuleParam,
      Checks daoModuleParam,
      FlowSentinels notifierModuleParam,
      ModuleProvider soundModuleParam,
      FlowSentinels shortcutModuleParam,
      ModuleProvider repositoryModuleParam,
      FlowSentinels appModuleParam) {

    // Modules are stored before any provider is built. Providers read modules and each other only
    // inside get(), which no code in this constructor calls, so the order of the assignments below
    // does not matter.
    this.appModule = appModuleParam;
    this.appContext = appContextParam;
    this.repositoryModule = repositoryModuleParam;
    this.daoModule = daoModuleParam;
    this.databaseModule = databaseModuleParam;
    this.shortcutModule = shortcutModuleParam;
    this.audioModule = audioModuleParam;
    this.soundModule = soundModuleParam;
    this.notifierModule = notifierModuleParam;

    // every provider is wrapped in a caching provider unless it already is one
    ValueProvider bannerAdSourceSwitch = new ProviderSwitch<>(self, 0);
    // The number given to each ProviderSwitch selects its case in ProviderSwitch.get(). Ids 0 to
    // 14 are each used once and must stay in step with those cases. Ids don't follow field order:
    // databaseProvider is 4 and presetDaoProvider is 3.
    this.bannerAdSourceProvider =
        !(bannerAdSourceSwitch instanceof CachingProvider) ? new CachingProvider<>(bannerAdSourceSwitch) : bannerAdSourceSwitch;

    // ProviderSwitch is final and does not extend CachingProvider, so this instanceof test is
    // false here and in every block below. Each field therefore ends up holding a CachingProvider
    // around its switch.
    ValueProvider databaseSwitch = new ProviderSwitch<>(self, 4);
    this.databaseProvider =
        !(databaseSwitch instanceof CachingProvider) ? new CachingProvider<>(databaseSwitch) : databaseSwitch;

    // The DAO provider reads databaseProvider when its get() runs, so the database is opened only
    // when a DAO is first needed.
    ValueProvider presetDaoSwitch = new ProviderSwitch<>(self, 3);
    this.presetDaoProvider =
        !(presetDaoSwitch instanceof CachingProvider) ? new CachingProvider<>(presetDaoSwitch) : presetDaoSwitch;

    // get() here builds PresetRepositoryImpl from presetDaoProvider, which in turn reaches
    // databaseProvider. The first repository request may therefore open the database.
    ValueProvider presetRepositorySwitch = new ProviderSwitch<>(self, 2);
    this.presetRepositoryProvider =
        !(presetRepositorySwitch instanceof CachingProvider)
            ? new CachingProvider<>(presetRepositorySwitch)
            : presetRepositorySwitch;

    // Preset source (id 1) and timer controller (id 5) both read the same presetRepositoryProvider
    // instead of building their own repository.
    ValueProvider presetSourceSwitch = new ProviderSwitch<>(self, 1);
    this.presetSourceProvider =
        !(presetSourceSwitch instanceof CachingProvider)
            ? new CachingProvider<>(presetSourceSwitch)
            : presetSourceSwitch;

    ValueProvider timerControllerSwitch = new ProviderSwitch<>(self, 5);
    this.timerControllerProvider =
        !(timerControllerSwitch instanceof CachingProvider)
            ? new CachingProvider<>(timerControllerSwitch)
            : timerControllerSwitch;

    // Shortcut manager (id 7) and volume controller (id 8) only need the Application;
    // mainUsecaseProvider (id 6) combines them with the repository.
    ValueProvider shortcutManagerSwitch = new ProviderSwitch<>(self, 7);
    this.shortcutManagerProvider =
        !(shortcutManagerSwitch instanceof CachingProvider)
            ? new CachingProvider<>(shortcutManagerSwitch)
            : shortcutManagerSwitch;

    ValueProvider volumeControllerSwitch = new ProviderSwitch<>(self, 8);
    this.volumeControllerProvider =
        !(volumeControllerSwitch instanceof CachingProvider)
            ? new CachingProvider<>(volumeControllerSwitch)
            : volumeControllerSwitch;

    ValueProvider mainUsecaseSwitch = new ProviderSwitch<>(self, 6);
    this.mainUsecaseProvider =
        !(mainUsecaseSwitch instanceof CachingProvider)
            ? new CachingProvider<>(mainUsecaseSwitch)
            : mainUsecaseSwitch;

    // Id 10 opens SharedPreferences, and appSettingsProvider (id 9) builds AppSettings on top of
    // whatever that provider returns.
    ValueProvider sharedPreferencesSwitch = new ProviderSwitch<>(self, 10);
    this.sharedPreferencesProvider =
        !(sharedPreferencesSwitch instanceof CachingProvider)
            ? new CachingProvider<>(sharedPreferencesSwitch)
            : sharedPreferencesSwitch;

    ValueProvider appSettingsSwitch = new ProviderSwitch<>(self, 9);
    this.appSettingsProvider =
        !(appSettingsSwitch instanceof CachingProvider)
            ? new CachingProvider<>(appSettingsSwitch)
            : appSettingsSwitch;

    // Id 12 returns the preferences DataStore held by SettingsModule's delegate, and
    // presetFlagsSourceProvider (id 11) builds PresetFlagsStore on that store.
    ValueProvider dataStoreSwitch = new ProviderSwitch<>(self, 12);
    this.dataStoreProvider =
        !(dataStoreSwitch instanceof CachingProvider)
            ? new CachingProvider<>(dataStoreSwitch)
            : dataStoreSwitch;

    ValueProvider presetFlagsSourceSwitch = new ProviderSwitch<>(self, 11);
    this.presetFlagsSourceProvider =
        !(presetFlagsSourceSwitch instanceof CachingProvider)
            ? new CachingProvider<>(presetFlagsSourceSwitch)
            : presetFlagsSourceSwitch;

    // Sound player, foreground notifier and appSettingsProvider are the three providers
    // ServiceInjectorImpl reads when it fills MyTimerService.
    ValueProvider soundPlayerSwitch = new ProviderSwitch<>(self, 13);
    this.soundPlayerProvider =
        !(soundPlayerSwitch instanceof CachingProvider)
            ? new CachingProvider<>(soundPlayerSwitch)
            : soundPlayerSwitch;

    ValueProvider foregroundNotifierSwitch = new ProviderSwitch<>(self, 14);
    this.foregroundNotifierProvider =
        !(foregroundNotifierSwitch instanceof CachingProvider)
            ? new CachingProvider<>(foregroundNotifierSwitch)
            : foregroundNotifierSwitch;
  }

  /**
   * Called from AppBaseApplication.onCreate before super.onCreate(). The only member it fills is
   * bannerAdSource, taken from provider 0.
   */
  @Override
  public void injectApplication(MyApplication myApplication) {
    myApplication.bannerAdSource = bannerAdSourceProvider.get();
  }

  /**
   * Each call returns a new FragmentComponentBuilder that stores only this component.
   */
  @Override
  public RetainedBuilder c() {
    return new FragmentComponentBuilder(self);
  }

  /**
   * Each call returns a new ServiceComponentBuilder that stores only this component; its service
   * field starts null.
   */
  @Override
  public ServiceBuilder a() {
    return new ServiceComponentBuilder(self);
  }

  /**
   * Created fresh by ActivityComponent.getViewModelComponentBuilder and bound to that activity's
   * retained component; savedStateHandle starts null.
   */
  public static final class ViewModelComponentBuilder implements ViewModelBuilder {
    public final AppComponent owner;

    public final ActivityRetainedComponent retainedComponent;

    public SavedStateHandle savedStateHandle;

    public ViewModelComponentBuilder(
        AppComponent owner, ActivityRetainedComponent retainedComponent) {
      this.owner = owner;
      this.retainedComponent = retainedComponent;
    }
  }

  /**
   * View-model scope whose only binding is MainViewModel. The view model's dependencies come from
   * the owning AppComponent's providers, not from this component.
   */
  public static final class ViewModelComponent extends ViewModelBaseRetained {
    public final AppComponent owner;

    public final ActivityRetainedComponent retainedComponent;

    public final ViewModelComponent self = this;

    public ValueProvider<MainViewModel> mainViewModelProvider;

    public ViewModelComponent(
        AppComponent owner, ActivityRetainedComponent retainedComponent, SavedStateHandle savedStateHandleParam) {
      this.owner = owner;
      this.retainedComponent = retainedComponent;
      // Not wrapped in a CachingProvider, so every get() builds a new MainViewModel.
      this.mainViewModelProvider =
          new MainViewModelProvider<>(owner, retainedComponent, self, 0);
    }

    @Override
    public Map<String, ValueProvider<ViewModel>> getViewModelMap() {
      // The key must equal the name in the set built by
      // ActivityComponent.getViewModelComponentBuilder. A lookup under any other name finds
      // nothing in this one-entry, unmodifiable map.
      return Collections.<String, ValueProvider<ViewModel>>singletonMap(
          "com.norretia.intervaltimer.ui.main.MainViewModel", (ValueProvider) mainViewModelProvider);
    }

    public static final class MainViewModelProvider<T> implements ValueProvider<T> {
      public final ViewModelComponent viewModelComponent;

      public MainViewModelProvider(
          AppComponent owner,
          ActivityRetainedComponent retainedComponent,
          ViewModelComponent viewModelComponent,
          int id) {
        this.viewModelComponent = viewModelComponent;
      }

      @Override
      public T get() {
        ViewModelComponent component = viewModelComponent;
        // Each call makes a fresh PresetDraftStore, so no two MainViewModels share one. The use
        // case, settings, ad source and flags come from app-wide providers.
        return (T) new MainViewModel(
            component.owner.mainUsecaseProvider.get(),
            new PresetDraftStore(),
            component.owner.appSettingsProvider.get(),
            component.owner.bannerAdSourceProvider.get(),
            component.owner.presetFlagsSourceProvider.get());
      }
    }
  }

  public static final class ActivityRetainedComponentBuilder implements ActivityBuilder {
    public final AppComponent owner;

    public final ActivityRetainedComponent retainedComponent;

    public Activity activity;

    public ActivityRetainedComponentBuilder(
        AppComponent owner, ActivityRetainedComponent retainedComponent) {
      this.owner = owner;
      this.retainedComponent = retainedComponent;
    }
  }

  /**
   * Activity-retained scope whose only binding is the RetainedLifecycle returned by b(). Activity
   * builders it hands out carry this instance as their retained component.
   */
  public static final class ActivityRetainedComponent extends ActivityBase {
    public final AppComponent owner;

    public final ActivityRetainedComponent self = this;

    public ValueProvider retainedProvider;

    public ActivityRetainedComponent(
        AppComponent owner) {
      this.owner = owner;
      // Same wrap rule as in AppComponent: the factory is final and not a CachingProvider, so
      // retainedProvider always holds the CachingProvider wrapper.
      ValueProvider lifecycleSwitch = new ActivityRetainedLifecycleFactory<>(owner, self, 0);
      this.retainedProvider =
          !(lifecycleSwitch instanceof CachingProvider)
              ? new CachingProvider<>(lifecycleSwitch)
              : lifecycleSwitch;
    }

    @Override
    public RetainedLifecycle b() {
      // Reads through the wrapper; the factory underneath makes a new RetainedLifecycleImpl on
      // each of its own get() calls.
      return ((RetainedLifecycle) retainedProvider.get());
    }

    @Override
    public ActivityBuilder a() {
      // The builder receives this retained component, so activity-level code built from it reaches
      // the same retained lifecycle provider.
      return new ActivityRetainedComponentBuilder(owner, self);
    }

    public static final class ActivityRetainedLifecycleFactory<T> implements ValueProvider<T> {
      public ActivityRetainedLifecycleFactory(
          AppComponent owner, ActivityRetainedComponent retainedComponent, int id) {
      }

      @Override
      public T get() {
        return (T) new RetainedLifecycleImpl();
      }
    }
  }

  public static final class ActivityComponentBuilder implements FragmentBuilder {
    public final AppComponent owner;

    public final ActivityRetainedComponent retainedComponent;

    public final ActivityComponent activityComponent;

    public Fragment fragment;

    public ActivityComponentBuilder(
        AppComponent owner, ActivityRetainedComponent retainedComponent, ActivityComponent activityComponent) {
      this.owner = owner;
      this.retainedComponent = retainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Activity scope. MainActivity injection sets nothing; the component's work is handing out
   * fragment builders and the view-model factory source.
   */
  public static final class ActivityComponent extends ActivityBaseInjector {
    public final AppComponent owner;

    public final ActivityRetainedComponent retainedComponent;

    public final ActivityComponent self = this;

    public ActivityComponent(
        AppComponent owner, ActivityRetainedComponent retainedComponent, Activity activityParam) {
      this.owner = owner;
      this.retainedComponent = retainedComponent;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {}

    @Override
    public FragmentBuilder c() {
      return new ActivityComponentBuilder(owner, retainedComponent, self);
    }

    @Override
    public ViewModelFactories.FactorySource getViewModelComponentBuilder() {
      // Builds a new FactorySource on every call from three parts: the Application, the set of
      // view-model names this app registers, and a builder bound to this activity's retained
      // component.
      Application application = ApplicationModule.provideApplication(owner.appContext);
      // Must contain the same name used as the key in ViewModelComponent.getViewModelMap; the two
      // strings are kept in step by hand.
      Set set = Collections.singleton("com.norretia.intervaltimer.ui.main.MainViewModel");
      ViewModelComponentBuilder builder = new ViewModelComponentBuilder(owner, retainedComponent);
      return new ViewModelFactories.FactorySource(application, set, builder);
    }
  }

  public static final class FragmentComponentBuilder implements RetainedBuilder {
    public final AppComponent owner;

    public FragmentComponentBuilder(AppComponent owner) {
      this.owner = owner;
    }
  }

  /**
   * Fragment scope. It keeps the activity component so view-model lookups go through the activity
   * rather than being built here.
   */
  public static final class FragmentComponent extends FragmentBase {
    public final AppComponent owner;

    public final ActivityComponent activityComponent;

    public final FragmentComponent self = this;

    public FragmentComponent(
        AppComponent owner, ActivityRetainedComponent retainedComponent, ActivityComponent activityComponent, Fragment fragmentParam) {
      this.owner = owner;
      this.activityComponent = activityComponent;
    }

    @Override
    public void injectAddTimerFragment(AddTimerFragment addTimerFragment) {
      // Each injection creates a new AddTimerFragmentInjector around this component, overwriting
      // whatever the fragment's field held before.
      addTimerFragment.component = new AddTimerFragmentInjector(self);
    }

    @Override
    public void injectMainFragment(MainFragment mainFragment) {}

    @Override
    public ViewModelFactories.FactorySource getViewModelComponentBuilder() {
      // Delegating means a fragment and its activity get a FactorySource with the same name set
      // and the same retained component.
      return activityComponent.getViewModelComponentBuilder();
    }

    @Override
    public void injectShowActionFragment(ShowActionFragment showActionFragment) {
      // As with the add-timer fragment, each call replaces the field with a new injector wrapping
      // this component.
      showActionFragment.component = new ShowActionFragmentInjector(self);
    }
  }

  public static final class ServiceComponentBuilder implements ServiceBuilder {
    public final AppComponent owner;

    public Service service;

    public ServiceComponentBuilder(AppComponent owner) {
      this.owner = owner;
    }
  }

  /**
   * Service scope that keeps only the owner; MyTimerService is filled entirely from app-level
   * providers.
   */
  public static final class ServiceInjectorImpl extends ServiceBase {
    public final AppComponent owner;

    public ServiceInjectorImpl(
        AppComponent owner, Service service) {
      this.owner = owner;
    }

    @Override
    public void injectService(MyTimerService myTimerService) {
      // The three assignments are independent. Calling injectService again re-reads the providers
      // and overwrites all three fields.
      myTimerService.soundPlayer = owner.soundPlayerProvider.get();
      myTimerService.appSettings = owner.appSettingsProvider.get();
      myTimerService.foregroundNotifier = owner.foregroundNotifierProvider.get();
    }
  }

  /**
   * A single class serves all fifteen app-level bindings. providerId, fixed at construction,
   * selects the case in get(), and owner gives access to modules and to the other providers.
   */
  public static final class ProviderSwitch<T> implements ValueProvider<T> {
    public final AppComponent owner;

    public final int providerId;

    public ProviderSwitch(AppComponent owner, int id) {
      this.owner = owner;
      this.providerId = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (providerId) {
        case 0:
          {
            // Builds the banner ad source from the Application. The module is only null-checked,
            // so a null appModule throws NullPointerException here.
            AppComponent component = owner;
            FlowSentinels module = component.appModule;
            Application application = ApplicationModule.provideApplication(component.appContext);
            Objects.requireNonNull(module);
            return (T) new YandexAdsRepo(application);
          }

        case 1:
          {
            AppComponent component = owner;
            ModuleProvider module = component.repositoryModule;
            // Asking for the repository first can cascade through provider 2 to provider 3 and on
            // to provider 4, which opens the database.
            PresetRepository presetRepository = component.presetRepositoryProvider.get();
            Objects.requireNonNull(module);
            Checks.checkParameter(presetRepository, "databaseProvider");
            return (T) new PresetSourceImpl(presetRepository);
          }

        case 2:
          {
            AppComponent component = owner;
            Checks module = component.daoModule;
            PresetDao dao = component.presetDaoProvider.get();
            // A new PresetMapper is made on each get(); only the DAO comes from a provider.
            PresetMapper mapper = new PresetMapper();
            Objects.requireNonNull(module);
            Checks.checkParameter(dao, "db");
            return (T) new PresetRepositoryImpl(dao, mapper);
          }

        case 3:
          {
            AppComponent component = owner;
            Checks module = component.databaseModule;
            // Gets the database from provider 4, then asks it for the DAO. A null DAO stops at
            // requireNonNull with the message shown instead of being returned.
            IntervalTimerDatabase database = component.databaseProvider.get();
            Objects.requireNonNull(module);
            Checks.checkParameter(database, "db");
            PresetDao dao = database.presetDao();
            Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
            return (T) dao;
          }

        case 4:
          {
            AppComponent component = owner;
            Checks module = component.databaseModule;
            Context context = ApplicationModule.provideApplication(component.appContext);
            Objects.requireNonNull(module);
            IntervalTimerDatabase database;
            // the database is a process-wide singleton
            synchronized (IntervalTimerDatabase.LOCK) {
              database = IntervalTimerDatabase.instance;
              // Read and written only while holding IntervalTimerDatabase.LOCK, so two threads
              // asking at once build a single Room database. Later calls, from any AppComponent,
              // return the stored static instance.
              if (database == null) {
                Context applicationContext = context.getApplicationContext();
                RoomDatabase.Builder builder = new RoomDatabase.Builder<>(applicationContext, IntervalTimerDatabase.class,
                    "interval_timer_database");
                // Registers DatabaseMigrations.MIGRATION with Room, so an existing database file
                // at a version this migration covers can be upgraded when opened.
                builder.addMigrations(DatabaseMigrations.MIGRATION);
                database = (IntervalTimerDatabase) builder.build();
                IntervalTimerDatabase.instance = database;
              }
            }
            return (T) database;
          }

        case 5:
          {
            AppComponent component = owner;
            ModuleProvider module = component.repositoryModule;
            Application application = ApplicationModule.provideApplication(component.appContext);
            PresetRepository presetRepository = component.presetRepositoryProvider.get();
            Objects.requireNonNull(module);
            Checks.checkParameter(presetRepository, "databaseProvider");
            // Needs both the Application and the repository, so the first get() here may also open
            // the database through the repository chain.
            return (T) new ShowActionUsecase(application, presetRepository);
          }

        case 6:
          {
            AppComponent component = owner;
            ModuleProvider module = component.repositoryModule;
            PresetRepository presetRepository = component.presetRepositoryProvider.get();
            // All three dependencies are fetched before any check; each may build its own object
            // on first use.
            ShortcutManagerApi shortcutManager = component.shortcutManagerProvider.get();
            VolumeController volumeController = component.volumeControllerProvider.get();
            Objects.requireNonNull(module);
            Checks.checkParameter(presetRepository, "databaseProvider");
            Checks.checkParameter(shortcutManager, "shortcutManagerProvider");
            Checks.checkParameter(volumeController, "audioManagerProvider");
            return (T) new MainUsecase(presetRepository, shortcutManager, volumeController);
          }

        case 7:
          {
            AppComponent component = owner;
            FlowSentinels module = component.shortcutModule;
            Application application = ApplicationModule.provideApplication(component.appContext);
            Objects.requireNonNull(module);
            return (T) new ShortcutManagerImpl(application);
          }

        case 8:
          {
            AppComponent component = owner;
            FlowSentinels module = component.audioModule;
            Application application = ApplicationModule.provideApplication(component.appContext);
            Objects.requireNonNull(module);
            return (T) new AudioVolumeController(application);
          }

        case 9:
          {
            // Depends on provider 10, so building the first AppSettings also opens the shared
            // preferences file.
            SharedPreferences preferences = owner.sharedPreferencesProvider.get();
            Checks.checkParameter(preferences, "sharedPreferences");
            return (T) new AppSettings(preferences);
          }

        case 10:
          {
            Context applicationContext = ApplicationModule.provideApplication(owner.appContext).getApplicationContext();
            // The file name is the package name plus
            // "_preferences", so "a.b" gives "a.b_preferences", the same file the default shared
            // preferences use.
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
            Checks.checkExpression(sharedPreferences, "getDefaultSharedPreferen\u2026ation.applicationContext)");
            return (T) sharedPreferences;
          }

        case 11:
          {
            // Depends on provider 12, so PresetFlagsStore wraps the store held by SettingsModule's
            // delegate rather than a new one.
            DataStore<Preferences> dataStore = owner.dataStoreProvider.get();
            Objects.requireNonNull(SettingsModule.INSTANCE);
            Checks.checkParameter(dataStore, "dataStore");
            return (T) new PresetFlagsStore(dataStore);
          }

        case 12:
          {
            Application application = ApplicationModule.provideApplication(owner.appContext);
            Objects.requireNonNull(SettingsModule.INSTANCE);
            Context applicationContext = application.getApplicationContext();
            Checks.checkExpression(applicationContext, "application.applicationContext");
            KProperty<Object> property = SettingsModule.delegatedProperties[0];
            DataStoreDelegate storeDelegate = SettingsModule.dataStoreDelegate;
            Objects.requireNonNull(storeDelegate);
            Checks.checkParameter(property, "property");
            // First check, without the lock: when the delegate already holds a store, it is
            // returned without any locking.
            DataStore<Preferences> dataStore = storeDelegate.instance;
            // the preferences store is created once, under the delegate's lock
            if (dataStore == null) {
              synchronized (storeDelegate.lock) {
                // Second check inside the lock: a thread that waited while another built the store
                // sees instance set and skips building a second one.
                if (storeDelegate.instance == null) {
                  Context appContext = applicationContext.getApplicationContext();
                  Function1<Context, List<DataMigration<Preferences>>> produceMigrations = storeDelegate.produceMigrations;
                  Checks.checkExpression(appContext, "applicationContext");
                  // Migrations come from the delegate's produceMigrations function, called with
                  // the application context.
                  List<DataMigration<Preferences>> migrations = produceMigrations.invoke(appContext);
                  CoroutineScope scope = storeDelegate.scope;
                  DataStorePathProducer pathProducer = new DataStorePathProducer(appContext, storeDelegate);
                  Checks.checkParameter(migrations, "migrations");
                  Checks.checkParameter(scope, "scope");
                  PreferencesSerializer serializer = PreferencesSerializer.INSTANCE;
                  PreferencesFileStorage fileStorage = new PreferencesFileStorage(pathProducer);
                  NoOpCorruptionHandler handler = new NoOpCorruptionHandler();
                  // The migrations, wrapped in MigrationList, form the single entry of the
                  // initializer list given to the store.
                  List initializers = Checks.listOf(new MigrationList(migrations, null));
                  // Storage is PreferencesFileStorage using the delegate's path producer. The
                  // store uses a NoOpCorruptionHandler and the delegate's coroutine scope.
                  SingleProcessDataStore store = new SingleProcessDataStore<>(fileStorage, serializer, initializers, handler, scope);
                  // Stored on the delegate rather than on this component, so every later request
                  // through this provider gets the same PreferenceDataStore.
                  storeDelegate.instance = new PreferenceDataStore(store);
                }
                // Read back after the inner branch so a thread that lost the race returns the
                // store the winning thread made.
                dataStore = storeDelegate.instance;
                Checks.checkNotNull(dataStore);
              }
            }
            return (T) dataStore;
          }

        case 13:
          {
            AppComponent component = owner;
            ModuleProvider module = component.soundModule;
            Application application = ApplicationModule.provideApplication(component.appContext);
            Objects.requireNonNull(module);
            return (T) new SoundPlayer(application);
          }

        case 14:
          {
            AppComponent component = owner;
            FlowSentinels module = component.notifierModule;
            Application application = ApplicationModule.provideApplication(component.appContext);
            Objects.requireNonNull(module);
            return (T) new ForegroundNotifier(application);
          }

        default:
          // Any id outside 0 to 14 ends here. Adding a binding needs both a new case and a
          // matching ProviderSwitch id in the constructor.
          throw new AssertionError(providerId);
      }
    }
  }
}
