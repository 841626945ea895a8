// Stand-in for the Umeng social share SDK's SocializeEntity, which no registry serves. The app
// only receives it in share callbacks; it keeps the service descriptor it belongs to.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public String toString() {
        return "SocializeEntity{" + descriptor + "}";
    }
}
