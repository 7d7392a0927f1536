/*
 * Wraps a raw server answer and parses it once, in the constructor, into a Gson tree that every
 * getter reads. A body that is not a JSON object leaves json null, so each getter then answers
 * null, false or an empty list. isSuccess goes through getResult. getListData and getSimpleData go
 * through getDataJson before binding the data with the shared Gson instance.
 */
package com.melrador.ddenglish.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A server answer: {"result":{"code":200,"msg":""},"data":...}. The body is kept as it came; a
 * body that is not such an object has no result and no data.
 */
public class ResponseMessage {

    private static final Gson GSON = new Gson();

    private final String response;
    private JsonObject json;

    public ResponseMessage(String body) {
        this.response = body;
        try {
            // getAsJsonObject throws for a valid array or primitive body, so those end in the
            // catch just as malformed text does.
            this.json = JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            this.json = null;
        }
    }

    public boolean isSuccess() {
        Result result = getResult();
        return result != null && result.getCode() == ResultCode.OK;
    }

    /**
     * Null when the body has no result object.
     */
    public Result getResult() {
        if (json == null || !json.has("result") || !json.get("result").isJsonObject()) {
            return null;
        }
        // The result is bound anew on each call, and a result object without a code reads as 0.
        return GSON.fromJson(json.get("result"), Result.class);
    }

    public JsonElement getDataJson() {
        return json == null ? null : json.get("data");
    }

    public <T> List<T> getListData(Class<T> type) {
        List<T> list = new ArrayList<T>();
        JsonElement data = getDataJson();
        // A missing or non-array data gives an empty list, never null, so callers can iterate
        // without a check.
        if (data != null && data.isJsonArray()) {
            for (JsonElement element : data.getAsJsonArray()) {
                list.add(GSON.fromJson(element, type));
            }
        }
        return list;
    }

    public <T> T getSimpleData(Class<T> type) {
        JsonElement data = getDataJson();
        // Both an absent data key and an explicit JSON null give null rather than a bound object.
        return (data == null || data.isJsonNull()) ? null : GSON.fromJson(data, type);
    }

    public String getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return response;
    }

    public static class Result {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
