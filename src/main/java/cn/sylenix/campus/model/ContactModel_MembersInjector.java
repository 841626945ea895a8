/*
 * Dagger members injector for ContactModel that first fills the BaseModel fields through the super
 * injector, then sets context from its provider. ContactModel extends BaseModel directly, so the
 * super injector is of type BaseModel.
 */
package cn.sylenix.campus.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactModel_MembersInjector implements MembersInjector<ContactModel> {
    private final MembersInjector<BaseModel> superMembersInjector;
    private final Provider<Context> contextProvider;

    /**
     * These asserts only run when assertions are enabled; otherwise a null argument fails later,
     * during injection.
     */
    public ContactModel_MembersInjector(MembersInjector<BaseModel> superMembersInjector, Provider<Context> contextProvider) {
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(ContactModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are injected first; getPhoneNumbers needs context to be set by this
        // method before it can run.
        superMembersInjector.injectMembers(instance);
        instance.context = contextProvider.get();
    }

    public static MembersInjector<ContactModel> create(MembersInjector<BaseModel> superMembersInjector, Provider<Context> contextProvider) {
        return new ContactModel_MembersInjector(superMembersInjector, contextProvider);
    }
}
