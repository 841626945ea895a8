/*
 * Sets an IMModel's injected fields in place: the ModelWithDB injector runs first, then each
 * provider is asked once per call and its result is written straight into the matching field.
 * IMModel_Factory calls this right after the no-arg constructor.
 */
package cn.sylenix.campus.model;

import android.content.Context;

import cn.sylenix.campus.net.im.SendingMessagePool;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills IMModel's context, notice model and sending pool after the ModelWithDB injector has set
 * the BaseModel fields.
 */
public final class IMModel_MembersInjector implements MembersInjector<IMModel> {
    /**
     * Handles the inherited fields; this class never sets them itself.
     */
    private final MembersInjector<ModelWithDB> superMembersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<NoticeModel> noticeModelProvider;
    private final Provider<SendingMessagePool> sendingMessagePoolProvider;

    public IMModel_MembersInjector(MembersInjector<ModelWithDB> superMembersInjector, Provider<Context> contextProvider, Provider<NoticeModel> noticeModelProvider, Provider<SendingMessagePool> sendingMessagePoolProvider) {
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert noticeModelProvider != null;
        this.noticeModelProvider = noticeModelProvider;
        assert sendingMessagePoolProvider != null;
        this.sendingMessagePoolProvider = sendingMessagePoolProvider;
    }

    @Override
    public void injectMembers(IMModel instance) {
        // A null instance fails here, before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields go first, so inherited fields are set before this class's own.
        superMembersInjector.injectMembers(instance);
        // Each provider is asked on every injection, so whether two IMModels share a context,
        // notice model or pool depends on how those providers are scoped.
        instance.context = contextProvider.get();
        instance.noticeModel = noticeModelProvider.get();
        instance.sendingMessagePool = sendingMessagePoolProvider.get();
    }

    /**
     * Forwards to the constructor; the caller supplies the superclass injector.
     */
    public static MembersInjector<IMModel> create(MembersInjector<ModelWithDB> superMembersInjector, Provider<Context> contextProvider, Provider<NoticeModel> noticeModelProvider, Provider<SendingMessagePool> sendingMessagePoolProvider) {
        return new IMModel_MembersInjector(superMembersInjector, contextProvider, noticeModelProvider, sendingMessagePoolProvider);
    }
}
