package tv.huan.iot.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A WebSocket message: pushes (type 1) and limit checks (102) from the server; acks (80), limit
 * requests (101) and confirmations to it. topic names the push's subject for the message service;
 * the fields that are not named here (a push's body) are kept and written back out.
 */
public class MsgDTO implements ExtraProcessable {

    private byte msgType;
    private String pushId;
    private Boolean flag;
    private Long cpId;
    private String accessToken;
    private String topic;
    private final Map<String, Object> extra = new LinkedHashMap<>();

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public Long getCpId() {
        return cpId;
    }

    public void setCpId(Long cpId) {
        this.cpId = cpId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public void processExtra(String key, Object value) {
        extra.put(key, value);
    }

    @JSONField(unwrapped = true)
    public Map<String, Object> getExtra() {
        return extra;
    }
}
