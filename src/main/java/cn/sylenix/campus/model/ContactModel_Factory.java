/*
 * Dagger factory that builds a ContactModel with its no-argument constructor and then fills its
 * injected fields through the supplied MembersInjector.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ContactModel_Factory implements Factory<ContactModel> {
    private final MembersInjector<ContactModel> membersInjector;

    @Override
    public ContactModel get() {
        return newInstance();
    }

    public ContactModel_Factory(MembersInjector<ContactModel> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public ContactModel newInstance() {
        // The constructor runs before injection, so context is null until injectMembers returns.
        final ContactModel instance = new ContactModel();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<ContactModel> create(MembersInjector<ContactModel> membersInjector) {
        return new ContactModel_Factory(membersInjector);
    }
}
