package com.zxy.studentapp.business.media.impl;

import android.content.Intent;

// 一种上传业务: 显示选项, 按请求码分发, 处理返回结果
public interface BusinessControllerImpl {
    void display();

    void upload(int requestCode, Intent data);

    void dispatchBusiness(int requestCode);
}
