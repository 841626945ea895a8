/*
 * Fills UpyunAction's two services from their providers. UpyunAction does not extend Action, so
 * unlike the other action injectors there is no superclass injector to run first. Each provider's
 * get() is called on every injection.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.net.upyun.UploadService;
import cn.sylenix.campus.net.upyun.UpyunParamService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpyunAction_MembersInjector implements MembersInjector<cn.sylenix.campus.action.UpyunAction> {
  private final Provider<UpyunParamService> upyunParamServiceProvider;
  private final Provider<UploadService> uploadServiceProvider;

  public UpyunAction_MembersInjector(
      Provider<UpyunParamService> upyunParamServiceProvider,
      Provider<UploadService> uploadServiceProvider) {
    // These asserts only run with Java assertions enabled; otherwise a null provider fails inside
    // injectMembers.
    assert upyunParamServiceProvider != null;
    this.upyunParamServiceProvider = upyunParamServiceProvider;
    assert uploadServiceProvider != null;
    this.uploadServiceProvider = uploadServiceProvider;
  }

  @Override
  public void injectMembers(cn.sylenix.campus.action.UpyunAction instance) {
    // A null target fails before either service is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.upyunParamService = upyunParamServiceProvider.get();
    instance.uploadService = uploadServiceProvider.get();
  }

  public static MembersInjector<cn.sylenix.campus.action.UpyunAction> create(
      Provider<UpyunParamService> upyunParamServiceProvider,
      Provider<UploadService> uploadServiceProvider) {
    return new UpyunAction_MembersInjector(upyunParamServiceProvider, uploadServiceProvider);
  }
}
