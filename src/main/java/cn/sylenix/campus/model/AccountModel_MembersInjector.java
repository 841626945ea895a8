/*
 * Dagger members injector for AccountModel that first lets the ModelWithDB injector fill the
 * inherited fields, then sets context and userModel from their providers. Each injection calls the
 * providers again.
 */
package cn.sylenix.campus.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountModel_MembersInjector implements MembersInjector<AccountModel> {
    private final MembersInjector<ModelWithDB> superMembersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<UserModel> userModelProvider;

    /**
     * These asserts only run when assertions are enabled; otherwise a null argument surfaces later
     * as a NullPointerException during injection.
     */
    public AccountModel_MembersInjector(MembersInjector<ModelWithDB> superMembersInjector, Provider<Context> contextProvider, Provider<UserModel> userModelProvider) {
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert userModelProvider != null;
        this.userModelProvider = userModelProvider;
    }

    @Override
    public void injectMembers(AccountModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are injected first, then the fields AccountModel declares itself; the
        // order follows the class hierarchy.
        superMembersInjector.injectMembers(instance);
        instance.context = contextProvider.get();
        instance.userModel = userModelProvider.get();
    }

    public static MembersInjector<AccountModel> create(MembersInjector<ModelWithDB> superMembersInjector, Provider<Context> contextProvider, Provider<UserModel> userModelProvider) {
        return new AccountModel_MembersInjector(superMembersInjector, contextProvider, userModelProvider);
    }
}
