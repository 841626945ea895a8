/*
 * Sets SearchAction's injected fields. injectMembers first runs the Action injector for the
 * inherited fields, then assigns searchService, accountModel, feedModel and userModel from their
 * providers. Every call asks each provider again, so whether instances are shared depends on how
 * each provider is scoped.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.http.services.SearchService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchAction_MembersInjector implements MembersInjector<SearchAction> {
  private final MembersInjector<Action> superInjector;
  private final Provider<SearchService> searchServiceProvider;
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<FeedModel> feedModelProvider;
  private final Provider<UserModel> userModelProvider;

  public SearchAction_MembersInjector(MembersInjector<Action> superInjector, Provider<SearchService> searchServiceProvider, Provider<AccountModel> accountModelProvider, Provider<FeedModel> feedModelProvider, Provider<UserModel> userModelProvider) {  
    // These asserts only check when JVM assertions are enabled; otherwise a null provider surfaces
    // later in injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert searchServiceProvider != null;
    this.searchServiceProvider = searchServiceProvider;
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;
    assert feedModelProvider != null;
    this.feedModelProvider = feedModelProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  @Override
  public void injectMembers(SearchAction instance) {
    // Rejects null up front with a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector runs first, so inherited fields such as the executor and event
    // helpers used by search are set before the subclass fields.
    superInjector.injectMembers(instance);
    instance.searchService = searchServiceProvider.get();
    instance.accountModel = accountModelProvider.get();
    instance.feedModel = feedModelProvider.get();
    instance.userModel = userModelProvider.get();
  }

  public static MembersInjector<SearchAction> create(MembersInjector<Action> superInjector, Provider<SearchService> searchServiceProvider, Provider<AccountModel> accountModelProvider, Provider<FeedModel> feedModelProvider, Provider<UserModel> userModelProvider) {
    return new SearchAction_MembersInjector(superInjector, searchServiceProvider, accountModelProvider, feedModelProvider, userModelProvider);
  }
}
