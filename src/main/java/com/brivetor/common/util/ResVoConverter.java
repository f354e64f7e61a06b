/*
 * Turns list and response objects into ResVo lists, and a ListResponse into a ResListResponse by
 * way of JSON.
 */
package com.brivetor.common.util;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 将其他类型对象转换为ResVo
 */

public class ResVoConverter {
    public static String TAG = ResVoConverter.class.getSimpleName();

    /**
     * Picks a branch by runtime type: a ListResponse gives a new ResVo for each entry with code,
     * name, artist code, artist name, image and flag copied; a ResListResponse returns
     * getDataList's result in place of the new list; a single ResVo gives a one-item list; null or
     * any other type gives an empty list.
     */
    public static <T> List<ResVo> toResVoList(T object){
        List<ResVo> resVoList = new ArrayList<>();
        if (object instanceof ListResponse){
            for (ListDetailVo detailVo : ((ListResponse) object).getPb().getDataList()) {
                ResVo resVo = new ResVo();
                resVo.setCode(detailVo.getCode());
                resVo.setName(detailVo.getName());
                resVo.setArtistCode(detailVo.getArtistCode());
                resVo.setArtistName(detailVo.getArtistName());
                resVo.setImage(detailVo.getImage());
                resVo.setFlag(detailVo.getFlag());
                resVoList.add(resVo);
            }


        }else if (object instanceof ResListResponse){
            resVoList = ((ResListResponse) object).getPb().getDataList();
        }else if (object instanceof ResVo){
            resVoList.add((ResVo) object);
        }
        return resVoList;

    }

    /**
     * 将ListResponse实例对象转换为ResListResponse实例对象
     */
    public static ResListResponse toResListResponse(ListResponse listResponse) {
        ResListResponse resListResponse = null;
        if (listResponse == null) {
            resListResponse = null;
        } else {
            Gson gson = new Gson();
            // Serializing to JSON and parsing back copies only the fields whose JSON names also
            // exist in ResListResponse; the rest are dropped or left at their defaults.
            String jsonStr = gson.toJson(listResponse, ListResponse.class);
            resListResponse = gson.fromJson(jsonStr, ResListResponse.class);
        }
        return resListResponse;
    }
}
