package com.brivetor.process.vo;

/** Reply of the Aliyun GetPlayInfo call; fields are named as the JSON keys. */
public class GetPlayInfoResponse {
    public PlayInfoList PlayInfoList;
}
