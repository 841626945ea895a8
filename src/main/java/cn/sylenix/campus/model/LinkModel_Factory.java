/*
 * Makes LinkModel objects for the Dagger graph: each get builds a new one with the no-argument
 * constructor, then lets the members injector set its injected fields.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LinkModel_Factory implements Factory<LinkModel> {
    private final MembersInjector<LinkModel> membersInjector;

    @Override
    public LinkModel get() {
        return newInstance();
    }

    public LinkModel_Factory(MembersInjector<LinkModel> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public LinkModel newInstance() {
        // LinkModel's field initializers, the preview cache and the stored link URL, run here,
        // before any injected field is set.
        final LinkModel instance = new LinkModel();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<LinkModel> create(MembersInjector<LinkModel> membersInjector) {
        return new LinkModel_Factory(membersInjector);
    }
}
