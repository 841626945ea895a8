/*
 * Fills SyncAction's injected fields. It first sets the fields inherited from Action through the
 * Action injector, then the sync model, sync service and account model from their providers. Each
 * provider's get() is called on every injection, so the objects that arrive follow the scope of
 * each binding.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.net.http.services.SyncService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncAction_MembersInjector implements MembersInjector<cn.sylenix.campus.action.SyncAction> {
  private final MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector;
  private final Provider<SyncModel> syncModelProvider;
  private final Provider<SyncService> syncServiceProvider;
  private final Provider<AccountModel> accountModelProvider;

  public SyncAction_MembersInjector(
      MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector,
      Provider<SyncModel> syncModelProvider,
      Provider<SyncService> syncServiceProvider,
      Provider<AccountModel> accountModelProvider) {
    // The asserts only check when Java assertions are enabled; with them off, a null provider
    // fails later inside injectMembers.
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;
    assert syncModelProvider != null;
    this.syncModelProvider = syncModelProvider;
    assert syncServiceProvider != null;
    this.syncServiceProvider = syncServiceProvider;
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;
  }

  @Override
  public void injectMembers(cn.sylenix.campus.action.SyncAction instance) {
    // A null target fails before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Action's members are set before SyncAction's own fields.
    actionMembersInjector.injectMembers(instance);
    instance.syncModel = syncModelProvider.get();
    instance.syncService = syncServiceProvider.get();
    instance.accountModel = accountModelProvider.get();
  }

  public static MembersInjector<cn.sylenix.campus.action.SyncAction> create(
      MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector,
      Provider<SyncModel> syncModelProvider,
      Provider<SyncService> syncServiceProvider,
      Provider<AccountModel> accountModelProvider) {
    return new SyncAction_MembersInjector(actionMembersInjector, syncModelProvider, syncServiceProvider, accountModelProvider);
  }
}
