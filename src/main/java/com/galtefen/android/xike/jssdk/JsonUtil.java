/*
 * Serializes an object to JSON with Gson through MyAsyncTask and hands the string to an IResult.
 * toJson creates a task, sets the IResult and starts it with the object; doInBackground serializes
 * the first argument and onPostExecute passes the string on. optJsonForClass is a separate
 * synchronous helper that reads the first present key of a JSONObject as a requested type.
 */
package com.galtefen.android.xike.jssdk;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil extends MyAsyncTask<Object, Void, String> {
    private IResult iResult;
    public void setResult(IResult iResult) {
        this.iResult = iResult;
    }

    public static void toJson(Object o, IResult iResult) {
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.setResult(iResult);
        // A new task is created for every call, one per object.
        jsonUtil.myexec(o);
    }

    @Override
    public String doInBackground(Object... objects) {
        // IResult receives "" both when no argument is given and when Gson throws, so the two
        // cases look the same to it.
        if(objects == null || objects.length <= 0){
            return "";
        }
        try{
            Gson gson = new Gson();
            return gson.toJson(objects[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // With no IResult set the serialized string is dropped.
        if(iResult != null){
            iResult.execute(s);
        }
    }

    public interface IResult{
        void execute(String json);
    }



    /**
     * @param jsonObject 一级目录的json
     * @param keys 依次查找的keys，取第一个存在的key对应的值
     * @param className classs数据类型
     * @return 对应类型的值，没有找到时为null
     */
    public static Object optJsonForClass(Class className, JSONObject jsonObject, String... keys){

        if(keys == null || keys.length <=0){
            return null;
        }

        if(jsonObject == null){
            return null;
        }

        Object object = null;
        // Keys are tried in order and the first one present ends the search even if its value has
        // the wrong type: with keys "a","b", JSONObject.class and {"a":5,"b":{}} the result is
        // null. For unconvertible values the opt defaults apply: false for Boolean, 0 for Long and
        // Integer, 0.0 for Double.
        for(String key:keys){
            if(!jsonObject.has(key))continue;
            if(className == String.class){
                object = jsonObject.optString(key);
            }else if(className == JSONObject.class){
                object = jsonObject.optJSONObject(key);
            }else if(className == JSONArray.class){
                object = jsonObject.optJSONArray(key);
            }else if(className == Boolean.class){
                object = jsonObject.optBoolean(key);
            }else if(className == Long.class){
                object = jsonObject.optLong(key);
            }else if(className == Double.class){
                object = jsonObject.optDouble(key, 0.0);
            }else if(className == Integer.class){
                object = jsonObject.optInt(key);
            }else{
                // Any other class gets the raw stored value without conversion.
                object = jsonObject.opt(key);
            }

            break;

        }

        return object;
    }
}
