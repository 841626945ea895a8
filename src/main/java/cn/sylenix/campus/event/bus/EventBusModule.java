/*
 * Dagger module that supplies the EventBus and the AsyncExecutor, each scoped as one instance for
 * the whole app.
 */
package cn.sylenix.campus.event.bus;

import cn.sylenix.campus.PerApp;

import dagger.Provides;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.util.AsyncExecutor;

import timber.log.Timber;

@PerApp
@dagger.Module
public class EventBusModule {

  @PerApp
  @Provides
  EventBus provideEventBus() {
    Timber.i("初始化EventBus");
    // Events reach only subscribers of their exact class, and exceptions thrown by subscribers are
    // not rethrown.
    return EventBus.builder()
        .eventInheritance(false)
        .throwSubscriberException(false)
        .build();
  }

  @PerApp
  @Provides
  AsyncExecutor provideAsyncExecutor() {

    return AsyncExecutor.create();

  }
}
