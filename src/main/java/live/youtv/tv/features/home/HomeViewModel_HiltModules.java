/*
 * Registers HomeViewModel with Dagger: one module puts it into a string-keyed map of ViewModels,
 * and the other adds the same key string to a set of strings.
 */
package live.youtv.tv.features.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must match the string that provide returns, so both entries refer to the same
     * view model.
     */
    @Binds
    @IntoMap
    @StringKey("live.youtv.tv.features.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "live.youtv.tv.features.home.HomeViewModel";
    }
  }
}
