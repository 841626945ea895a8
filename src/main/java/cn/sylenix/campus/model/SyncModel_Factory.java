/*
 * Builds a new SyncModel on each get() or create() and runs the stored members injector on it; the
 * static create wraps an injector in a new factory.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SyncModel_Factory implements Factory<SyncModel> {
  private final MembersInjector<SyncModel> membersInjector;
  
  public SyncModel_Factory(MembersInjector<SyncModel> paramMembersInjector)
  {
    // Checked only when Java assertions are enabled.
    assert (paramMembersInjector != null);
    this.membersInjector = paramMembersInjector;
  }

  @Override
  public SyncModel get() { return create(); }

  public SyncModel create() {
    SyncModel localSyncModel = new SyncModel();
    this.membersInjector.injectMembers(localSyncModel);
    return localSyncModel;
  }

  public static Factory<SyncModel> create(MembersInjector<SyncModel> paramMembersInjector) {
    return new SyncModel_Factory(paramMembersInjector);
  }
}
