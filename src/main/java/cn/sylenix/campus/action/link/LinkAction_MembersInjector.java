/*
 * Injects LinkAction's fields. injectMembers first runs the injector for the Action base type,
 * then sets linkModel from its provider. Both collaborators are asserted non-null at construction,
 * which only takes effect with assertions enabled. A null target throws NullPointerException
 * before anything is injected.
 */
package cn.sylenix.campus.action.link;

import cn.sylenix.campus.action.Action;
import cn.sylenix.campus.model.LinkModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkAction_MembersInjector implements MembersInjector<LinkAction> {
  private final MembersInjector<Action> actionMembersInjector;
  private final Provider<LinkModel> linkModelProvider;

  public LinkAction_MembersInjector(
      MembersInjector<Action> actionMembersInjector, Provider<LinkModel> linkModelProvider) {
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;
    assert linkModelProvider != null;
    this.linkModelProvider = linkModelProvider;
  }

  @Override
  public void injectMembers(LinkAction instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so the Action part is ready before linkModel is assigned.
    actionMembersInjector.injectMembers(instance);
    instance.linkModel = linkModelProvider.get();
  }

  public static MembersInjector<LinkAction> create(
      MembersInjector<Action> actionMembersInjector, Provider<LinkModel> linkModelProvider) {
    return new LinkAction_MembersInjector(actionMembersInjector, linkModelProvider);
  }
}
