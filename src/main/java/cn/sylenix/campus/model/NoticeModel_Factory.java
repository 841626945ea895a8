/*
 * Supplies NoticeModel instances through the Factory interface: the constructor keeps a members
 * injector, and every get() or create() call builds a new NoticeModel and fills its injected
 * fields before returning it.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class NoticeModel_Factory implements Factory<NoticeModel> {
  private final MembersInjector<NoticeModel> membersInjector;
  
  public NoticeModel_Factory(MembersInjector<NoticeModel> paramMembersInjector)
  {
    assert (paramMembersInjector != null);
    this.membersInjector = paramMembersInjector;
  }

  @Override
  public NoticeModel get() { return create(); }

  public NoticeModel create() {
    NoticeModel localNoticeModel = new NoticeModel();
    // Injection happens after the constructor has run, so NoticeModel's constructor cannot use any
    // injected field.
    this.membersInjector.injectMembers(localNoticeModel);
    return localNoticeModel;
  }

  public static Factory<NoticeModel> create(MembersInjector<NoticeModel> paramMembersInjector) {
    return new NoticeModel_Factory(paramMembersInjector);
  }
}
