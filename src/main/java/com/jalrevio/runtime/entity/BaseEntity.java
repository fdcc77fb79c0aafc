/*
 * Wraps a server reply made of a numeric code, a message and a result list, and builds the generic
 * Type that Gson needs to fill that list with a given class, because a Class object alone carries
 * no type arguments. Each parse call makes a new Gson instance.
 */
package com.jalrevio.runtime.entity;

import app.reflect.ParameterizedTypeImpl;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class BaseEntity<T> {

    private int code;
    private String message;
    private List<T> result;

    public static <T> BaseEntity<List<T>> getJsonArray(String json, Class<T> clazz) {
        // Declares the type as BaseEntity<List<clazz>>, so Gson reads result as a list whose
        // elements are themselves lists of clazz.
        Type type = new ParameterizedTypeImpl(BaseEntity.class, new Type[]{new ParameterizedTypeImpl(List.class, new Class[]{clazz})});
        return new Gson().fromJson(json, type);
    }

    public static <T> BaseEntity<T> getJsonObject(String json, Class<T> clazz) {
        Type type = new ParameterizedTypeImpl(BaseEntity.class, new Class[]{clazz});
        return new Gson().fromJson(json, type);
    }


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getResult() {
        return result;
    }

    public boolean isSuccess() {
        // Only a code of exactly 200 counts as success; a reply with no code field leaves it at 0,
        // which is not success.
        return code == 200;
    }


    public BaseEntity<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public BaseEntity<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public BaseEntity<T> setResult(List<T> result) {
        this.result = result;
        return this;
    }

    @Override
    public String toString() {
        return new StringBuilder("Entity{")
                .append("code=").append(code)
                .append(", message='").append(message).append('\'')
                .append(", result=").append(result)
                .append('}')
                .toString();
    }
}
