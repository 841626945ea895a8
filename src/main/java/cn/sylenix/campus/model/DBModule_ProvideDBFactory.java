/*
 * Dagger factory for the DB that takes the Context from its provider on each call and hands it to
 * DBModule.provideDB. This factory keeps no instance itself, so each get() runs the module method
 * again.
 */
package cn.sylenix.campus.model;

import android.content.Context;
import android.support.annotation.Nullable;

import com.snappydb.DB;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DBModule_ProvideDBFactory implements Factory<DB> {
    private final DBModule module;
    private final Provider<Context> contextProvider;

    @Override
    @Nullable
    public DB get() {
        // May return null, since the module returns null when both attempts to open the database
        // fail.
        return provideDB();
    }

    public DBModule_ProvideDBFactory(DBModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Nullable
    public DB provideDB() {
        // The Context provider is called on every request, not once when the factory is built.
        return module.provideDB(contextProvider.get());
    }

    public static Factory<DB> create(DBModule module, Provider<Context> contextProvider) {
        return new DBModule_ProvideDBFactory(module, contextProvider);
    }
}
