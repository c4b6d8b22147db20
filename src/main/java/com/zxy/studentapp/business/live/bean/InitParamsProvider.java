package com.zxy.studentapp.business.live.bean;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;

// Gensee 的进入参数: 域名和站点类型(webcast/training)取自参会人链接 http(s)://域名/类型/...
public class InitParamsProvider {

    // 移动端直播: 讲师用组织者口令, 学员用参会人口令
    public InitParam initMobileParams(GenssInitBean initBean, GenseeDetailBean detailBean, boolean isOrganizer) {
        String joinPwd = isOrganizer ? detailBean.getOrganizerToken() : detailBean.getAttendeeToken();
        return create(detailBean, detailBean.getWebCastId(), initBean.getName(), joinPwd, initBean.getUid());
    }

    // PC 端直播: training 站点用客户端参会口令
    public InitParam initPlayerParams(GenssInitBean initBean, GenseeDetailBean detailBean) {
        InitParam param = create(detailBean, detailBean.getWebCastId(), initBean.getName(), detailBean.getAttendeeToken(), initBean.getUid());
        if (param != null && param.getServiceType() == ServiceType.TRAINING) param.setJoinPwd(detailBean.getClientAttendeeToken());
        return param;
    }

    // 点播: 回看 id 即直播的 webCastId
    public InitParam initVodeParams(GenseeDetailBean detailBean, long uid, String nickName, String vodToken, String config) {
        InitParam param = create(detailBean, detailBean.getWebCastId(), nickName, null, uid);
        if (param != null) {
            param.setVodPwd("null".equals(vodToken) ? null : vodToken);
            param.setK(config);
        }
        return param;
    }

    private InitParam create(GenseeDetailBean detailBean, String serviceId, String nickName, String joinPwd, long uid) {
        String[] splits = detailBean.getAttendeeJoinUrl() == null ? new String[0] : detailBean.getAttendeeJoinUrl().split("//");
        String[] parts = splits.length > 1 ? splits[1].split("/") : new String[0];
        if (parts.length < 2 || "".equals(parts[0]) || serviceId == null || "".equals(serviceId) || nickName == null || "".equals(nickName)) {
            return null;
        }
        ServiceType serviceType = "webcast".equals(parts[1]) ? ServiceType.WEBCAST : "training".equals(parts[1]) ? ServiceType.TRAINING : null;
        if (serviceType == null) return null;
        InitParam param = new InitParam();
        param.setDomain(parts[0]);
        param.setLiveId(serviceId);
        param.setLoginAccount("");
        param.setLoginPwd("");
        param.setNickName(nickName);
        param.setJoinPwd(joinPwd);
        param.setK("");
        param.setUserId(uid);
        param.setServiceType(serviceType);
        return param;
    }
}
