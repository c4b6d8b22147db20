package com.zxy.studentapp.business.live.bean;

// 直播详情的字段类型 (Gson 解析)
public class Lecturer {
}
