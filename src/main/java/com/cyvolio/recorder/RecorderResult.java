package com.cyvolio.recorder;

import java.io.Serializable;

// 录制结果, 随 Recorder 的返回 Intent(extra "arg_result") 交给调用者
public class RecorderResult implements Serializable {
    private final String filepath;

    public RecorderResult(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }
}
