/*
 * Holds recommendation tags for a piece of content and serializes them into a JSON string with
 * ctm_-prefixed keys for HiUBT.postWithCtmInfo.
 */
package com.cytavel.hiubt.event;

import org.json.JSONException;
import org.json.JSONObject;

public class CtmExtraInfo {
    private String producer;//推荐标明生产方
    private String algorithm;//推荐标明算法名称
    private String content;//推荐标明内容ID
    private String version;//推荐标明算法版本
    private String crowd;//推荐标明人群标识

    /**
     * JSONObject.put with a null value removes the key, so unset fields are left out of the JSON;
     * e.g. after only setAlgorithm("a") the result is {"ctm_algorithm":"a"}. Null is returned only
     * if a put throws JSONException.
     */
    public String toJson() {
        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("ctm_producter", producer);
            extraInfo.put("ctm_content", content);
            extraInfo.put("ctm_algorithm", algorithm);
            extraInfo.put("ctm_version", version);
            extraInfo.put("ctm_crowd", crowd);
            return extraInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
