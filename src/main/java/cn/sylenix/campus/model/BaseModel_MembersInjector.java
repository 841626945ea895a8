/*
 * Dagger members injector for BaseModel that sets executorManager and eventBus from their
 * providers. BaseModel declares no superclass, so unlike the subclass injectors there is no super
 * injector to call first.
 */
package cn.sylenix.campus.model;

import cn.sylenix.campus.multithread.ExecutorManager;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class BaseModel_MembersInjector implements MembersInjector<BaseModel> {
    private final Provider<ExecutorManager> executorManagerProvider;
    private final Provider<EventBus> eventBusProvider;

    /**
     * These asserts only run when assertions are enabled; otherwise a null provider fails later,
     * when injectMembers calls it.
     */
    public BaseModel_MembersInjector(Provider<ExecutorManager> executorManagerProvider, Provider<EventBus> eventBusProvider) {
        assert executorManagerProvider != null;
        this.executorManagerProvider = executorManagerProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(BaseModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the providers again, so how many instances are shared depends on how
        // those providers are scoped.
        instance.executorManager = executorManagerProvider.get();
        instance.eventBus = eventBusProvider.get();
    }

    public static MembersInjector<BaseModel> create(Provider<ExecutorManager> executorManagerProvider, Provider<EventBus> eventBusProvider) {
        return new BaseModel_MembersInjector(executorManagerProvider, eventBusProvider);
    }
}
