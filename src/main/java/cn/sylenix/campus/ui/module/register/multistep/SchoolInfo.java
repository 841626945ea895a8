/*
 * Response entity for one picker step, read by Gson from the JSON fields "step", "branches" and
 * "theEnd". "step" names the step that follows, "branches" lists its option labels, and "theEnd"
 * marks that choosing one of them ends the flow. MultiStepViewBundle.pushSchoolInfo turns each
 * instance into a KeyAndOptions page.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.model.RegisterModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SchoolInfo implements Entity {

    @SerializedName("step")
    RegisterModel.KEY nextStep;

    @SerializedName("branches")
    List<String> options;

    @SerializedName("theEnd")
    boolean isEnd;

    public SchoolInfo(RegisterModel.KEY nextStep) {
        this.nextStep = nextStep;
    }

    public SchoolInfo() {
    }

    public boolean isNextEnd() {
        return isEnd;
    }

    public RegisterModel.KEY getNextStep() {
        return nextStep;
    }

    public void setNextStep(RegisterModel.KEY nextStep) {
        this.nextStep = nextStep;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<String> getOptions() {
        // Never returns null, so callers can iterate the result even when "branches" was absent
        // from the response.
        return options == null ? new ArrayList<String>() : options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }
}
