/*
 * Pairs the init parameters with the parsed detail so that the combineLatest in
 * GenseeNewController can emit both as one value to its subscribers. The constructor stores both
 * references as given, with no null check.
 */
package com.zxy.studentapp.business.live.bean;

public class RxGenseeBean {
    private GenssInitBean genssInitBean;
    private GenseeDetailBean genseeDetailBean;

    public RxGenseeBean(GenssInitBean genssInitBean, GenseeDetailBean genseeDetailBean) {
        this.genssInitBean = genssInitBean;
        this.genseeDetailBean = genseeDetailBean;
    }

    public GenssInitBean getGenssInitBean() {
        return genssInitBean;
    }

    public void setGenssInitBean(GenssInitBean genssInitBean) {
        this.genssInitBean = genssInitBean;
    }

    public GenseeDetailBean getGenseeDetailBean() {
        return genseeDetailBean;
    }

    public void setGenseeDetailBean(GenseeDetailBean genseeDetailBean) {
        this.genseeDetailBean = genseeDetailBean;
    }
}
