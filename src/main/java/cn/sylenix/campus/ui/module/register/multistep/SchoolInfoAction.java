/*
 * Fetches the options for one picker step from the server. It combines the user's school, degree
 * and grade from RegisterModel's stored user with a label and the step number, then posts them as
 * a form to /campus/subjectBranch via Retrofit. MultiStepController calls fetchSchoolInfo inside
 * its promise chain, so any exception thrown here becomes the chain's rejection.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.sylenix.campus.action.Action;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.net.InvalidRcException;
import cn.sylenix.campus.net.UnauthorizedException;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class SchoolInfoAction extends Action {
    @Inject
    RegisterModel registerModel;

    SchoolInfoService service;

    @Inject
    public SchoolInfoAction(RestAdapter restAdapter) {
        this.service = restAdapter.create(SchoolInfoService.class);
    }

    /**
     * 如果传了 label，则使用 label，否则使用缓存的 RegisterModel
     */
    public SchoolInfo fetchSchoolInfo(@NonNull RegisterModel.KEY key, @Nullable String label) throws UnauthorizedException, InvalidRcException {
        final User user = registerModel.loadUser();

        // Without a tapped label, the stored answer of the step before key is sent, which lets a
        // reload repeat the last request.
        label = label == null ? registerModel.getField(key.getPrev()) : label;

        // The step is sent as the enum ordinal, so reordering RegisterModel.KEY constants changes
        // the number the server receives.
        final HttpResponseWrapper<SchoolInfo> responseWrapper = service.fetchNextStep(user.getSchool(), label, key.ordinal(), user.getDegree(), user.getGrade());
        // check runs on the wrapper before its data is handed back, so the response is validated
        // before use.
        responseWrapper.check();
        return responseWrapper.data;
    }

    public interface SchoolInfoService {
        /**
         * Retrofit builds the implementation of this interface in the constructor; every parameter
         * is sent as a form field.
         */
        @FormUrlEncoded
        @POST("/campus/subjectBranch")
        HttpResponseWrapper<SchoolInfo> fetchNextStep(@Field("school") String school, @Field("label") String label, @Field("step") int key, @Field("degree") String degree, @Field("grade") String grade);
    }
}
