/*
 * Sets the six field-injected dependencies of a CommentAction after its Action superclass has been
 * injected. Each dependency comes from its own Provider held in a final field. injectMembers asks
 * each provider for a value once per call, in the order commentModel, accountModel, feedModel,
 * userModel, syncModel, gson2. The RestAdapter is not handled here, because CommentAction_Factory
 * passes it through the constructor.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.CommentModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.model.UserModel;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final  class CommentAction_MembersInjector implements MembersInjector<CommentAction> {
  private final MembersInjector<Action> actionMembersInjector;
  private final Provider<CommentModel> commentModelProvider;
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<FeedModel> feedModelProvider;
  private final Provider<UserModel> userModelProvider;
  private final Provider<SyncModel> syncModelProvider;
  private final Provider<Gson> gson2Provider;

  /**
   * The non-null checks are assert statements and run only when Java assertions are enabled.
   * Without them, a null provider surfaces as a NullPointerException the first time injectMembers
   * calls it.
   */
  public  CommentAction_MembersInjector(
      MembersInjector<Action> actionMembersInjector, 
      Provider<CommentModel> commentModelProvider, 
      Provider<AccountModel> accountModelProvider, 
      Provider<FeedModel> feedModelProvider, 
      Provider<UserModel> userModelProvider, 
      Provider<SyncModel> syncModelProvider, 
      Provider<Gson> gson2Provider) {    
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;    
    assert commentModelProvider != null;
    this.commentModelProvider = commentModelProvider;    
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;    
    assert feedModelProvider != null;
    this.feedModelProvider = feedModelProvider;    
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;    
    assert syncModelProvider != null;
    this.syncModelProvider = syncModelProvider;    
    assert gson2Provider != null;
    this.gson2Provider = gson2Provider;
  }

  @Override
  public void injectMembers(CommentAction instance) {
    // A null target fails immediately with an explicit message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so Action's fields are already set if a later provider throws.
    // An exception from any get call leaves the remaining fields unset.
    actionMembersInjector.injectMembers(instance);
    instance.commentModel = commentModelProvider.get();
    instance.accountModel = accountModelProvider.get();
    instance.feedModel = feedModelProvider.get();
    instance.userModel = userModelProvider.get();
    instance.syncModel = syncModelProvider.get();
    instance.gson2 = gson2Provider.get();
  }

  /**
   * Static entry point that only forwards its seven arguments to the constructor, in the same
   * order.
   */
  public static MembersInjector<CommentAction> create(
      MembersInjector<Action> actionMembersInjector, 
      Provider<CommentModel> commentModelProvider, 
      Provider<AccountModel> accountModelProvider, 
      Provider<FeedModel> feedModelProvider, 
      Provider<UserModel> userModelProvider, 
      Provider<SyncModel> syncModelProvider, 
      Provider<Gson> gson2Provider) {
    return new CommentAction_MembersInjector(
        actionMembersInjector, 
        commentModelProvider, 
        accountModelProvider, 
        feedModelProvider, 
        userModelProvider, 
        syncModelProvider, 
        gson2Provider);
  }
}
