/*
 * Dagger factory that builds an AccountModel with its no-argument constructor and then fills its
 * injected fields through the supplied MembersInjector.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AccountModel_Factory implements Factory<AccountModel> {
    private final MembersInjector<AccountModel> membersInjector;

    @Override
    public AccountModel get() {
        return newInstance();
    }

    public AccountModel_Factory(MembersInjector<AccountModel> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public AccountModel newInstance() {
        // The constructor runs before injectMembers, so code inside it sees context and userModel
        // as null.
        final AccountModel instance = new AccountModel();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<AccountModel> create(MembersInjector<AccountModel> membersInjector) {
        return new AccountModel_Factory(membersInjector);
    }
}
