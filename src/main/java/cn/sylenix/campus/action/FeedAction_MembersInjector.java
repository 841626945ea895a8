/*
 * Sets FeedAction's injected fields from Dagger providers. The constructor, or the static
 * create(), receives one provider per field plus the injector for the Action base class.
 * injectMembers first lets that base injector fill Action's own members, then asks each provider
 * for a value and assigns it to the matching package-private field. The assert checks in the
 * constructor run only when Java assertions are enabled.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.CommentModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.net.http.services.FeedService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedAction_MembersInjector implements MembersInjector<FeedAction> {
  private final MembersInjector<Action> actionMembersInjector;
  private final Provider<FeedService> feedServiceProvider;
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<FeedModel> feedModelProvider;
  private final Provider<CommentModel> commentModelProvider;

  public FeedAction_MembersInjector(
      MembersInjector<Action> actionMembersInjector,
      Provider<FeedService> feedServiceProvider,
      Provider<AccountModel> accountModelProvider,
      Provider<FeedModel> feedModelProvider,
      Provider<CommentModel> commentModelProvider) {
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;
    assert feedServiceProvider != null;
    this.feedServiceProvider = feedServiceProvider;
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;
    assert feedModelProvider != null;
    this.feedModelProvider = feedModelProvider;
    assert commentModelProvider != null;
    this.commentModelProvider = commentModelProvider;
  }

  @Override
  public void injectMembers(FeedAction instance) {
    // A null instance is rejected with NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members go first, so Action's fields are set before FeedAction's own.
    actionMembersInjector.injectMembers(instance);
    // Every injectMembers call invokes get() on each provider again; whether that yields a shared
    // or a fresh object depends on the provider's binding.
    instance.feedService = feedServiceProvider.get();
    instance.accountModel = accountModelProvider.get();
    instance.feedModel = feedModelProvider.get();
    instance.commentModel = commentModelProvider.get();
  }

  public static MembersInjector<FeedAction> create(
      MembersInjector<Action> actionMembersInjector,
      Provider<FeedService> feedServiceProvider,
      Provider<AccountModel> accountModelProvider,
      Provider<FeedModel> feedModelProvider,
      Provider<CommentModel> commentModelProvider) {
    return new FeedAction_MembersInjector(actionMembersInjector, feedServiceProvider, accountModelProvider, feedModelProvider, commentModelProvider);
  }
}
