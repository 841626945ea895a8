/*
 * Dagger factory that builds a CommentModel with its no-argument constructor and then fills its
 * injected fields through the supplied MembersInjector.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CommentModel_Factory implements Factory<CommentModel> {
    private final MembersInjector<CommentModel> membersInjector;

    @Override
    public CommentModel get() {
        return newInstance();
    }

    public CommentModel_Factory(MembersInjector<CommentModel> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public CommentModel newInstance() {
        // A new instance is made on each call; this factory keeps none of them.
        final CommentModel instance = new CommentModel();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<CommentModel> create(MembersInjector<CommentModel> membersInjector) {
        return new CommentModel_Factory(membersInjector);
    }
}
