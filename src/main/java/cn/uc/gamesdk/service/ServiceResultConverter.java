/*
 * Builds ServiceResult values for services. OK results carry either a JSON object's own text or a
 * {"code":1,"data":value} envelope, and ERROR results carry a message. The form that takes an
 * exception logs it and then delegates to the plain one. The envelope builder returns an error
 * result instead when put throws.
 */
package cn.uc.gamesdk.service;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 构造服务结果
 */
public class ServiceResultConverter {

    private static final String TAG = "ServiceResultConverter";

    /**
     * 成功结果，消息为对象本身
     */
    public static ServiceResult toSuccessResult(JSONObject json) {
        // String.valueOf turns a null json into the text "null" rather than throwing.
        return new ServiceResult(ServiceResult.Status.OK, String.valueOf(json));
    }

    /**
     * 成功结果，消息为{"code":1,"data":value}
     */
    public static ServiceResult toWrapSuccessResult(Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 1);
            // A null value is stored as JSONObject.NULL so the data key stays and prints as null;
            // org.json's put with a plain null would remove the key instead.
            json.put("data", value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // For example, org.json rejects a NaN or infinite double here, and the caller then
            // gets an ERROR result whose message is the method name.
            return toErrorResult("toWrapSuccessResult", e);
        }
        return new ServiceResult(ServiceResult.Status.OK, json.toString());
    }

    public static ServiceResult toErrorResult(String message) {
        return new ServiceResult(ServiceResult.Status.ERROR, message);
    }

    public static ServiceResult toErrorResult(String message, Exception e) {
        Logger.error(TAG, "toErrorResult", message, e);
        return toErrorResult(message);
    }
}
