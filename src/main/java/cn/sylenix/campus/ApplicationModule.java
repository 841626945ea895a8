package cn.sylenix.campus;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the application context to the graph. The module is built with no arguments, so the
 * context comes from App, which is set before the graph is built.
 */
@Module
public class ApplicationModule {
    @PerApp
    @Provides
    Context provideApplicationContext() {
        return App.getInstance();
    }
}
