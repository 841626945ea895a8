/*
 * Sets Action's three injected fields for Dagger. Each provider is checked for null when the
 * injector is built, and asked for a fresh value on every injectMembers call.
 * AccountAction_MembersInjector calls this first, so the event bus and executor are in place
 * before the subclass fields are filled.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.multithread.ExecutorManager;

import com.google.gson.Gson;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class Action_MembersInjector implements MembersInjector<Action> {
    private final Provider<EventBus> eventBusProvider;
    private final Provider<ExecutorManager> executorManagerProvider;
    private final Provider<Gson> gsonProvider;

    public Action_MembersInjector(Provider<EventBus> eventBusProvider,
                                  Provider<ExecutorManager> executorManagerProvider,
                                  Provider<Gson> gsonProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert executorManagerProvider != null;
        this.executorManagerProvider = executorManagerProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public void injectMembers(Action instance) {
        // A null target is rejected with NullPointerException before any provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
        instance.executorManager = executorManagerProvider.get();
        instance.gson = gsonProvider.get();
    }

    /**
     * Static factory with the same arguments as the constructor.
     */
    public static MembersInjector<Action> create(Provider<EventBus> eventBusProvider,
                                                 Provider<ExecutorManager> executorManagerProvider,
                                                 Provider<Gson> gsonProvider) {
        return new Action_MembersInjector(eventBusProvider, executorManagerProvider, gsonProvider);
    }
}
