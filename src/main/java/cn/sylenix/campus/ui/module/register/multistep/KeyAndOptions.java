/*
 * One page of the step stack in MultiStepViewBundle: the step whose options are listed, the option
 * labels, and whether picking one of them ends the selection; pushSchoolInfo builds one from each
 * SchoolInfo that is loaded.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import cn.sylenix.campus.model.RegisterModel;

import java.util.List;

/**
 * 结合"下一步骤"的完整选项
 */
public class KeyAndOptions {
    RegisterModel.KEY step;
    List<String> options;
    /**
     * Copied from SchoolInfo.isNextEnd; MultiStepViewBundle.isLastStep reads it from the top entry
     * to decide whether a tap finishes the flow.
     */
    boolean end;

    public boolean getEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public RegisterModel.KEY getStep() {
        return step;
    }

    public void setStep(RegisterModel.KEY step) {
        this.step = step;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public KeyAndOptions(RegisterModel.KEY step, List<String> options, boolean end) {
        this.step = step;
        this.options = options;
        this.end = end;
    }

    public KeyAndOptions() {
    }
}
