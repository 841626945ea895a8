/*
 * Makes IMModel objects for the Dagger graph: each get builds a new one with the no-argument
 * constructor, then has the members injector set its injected fields.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class IMModel_Factory implements Factory<IMModel> {
    private final MembersInjector<IMModel> membersInjector;

    @Override
    public IMModel get() {
        return newInstance();
    }

    public IMModel_Factory(MembersInjector<IMModel> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public IMModel newInstance() {
        final IMModel instance = new IMModel();
        // Injection follows construction, so the constructor cannot yet see any injected field.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<IMModel> create(MembersInjector<IMModel> membersInjector) {
        return new IMModel_Factory(membersInjector);
    }
}
