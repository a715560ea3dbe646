/*
 * Turns a JSON response into a list of mail messages, a list of recalled mail ids and a code, all
 * kept on the instance for the getters. parseXml reads the whole stream as text and parses it as
 * one JSONObject. It fills mailMsgList from "mailList", building each message's props through
 * getPropList, then fills recallList from "recallList" and finally sets code. Both lists are
 * created once in the constructor and only ever appended to, so parsing twice on one instance adds
 * to the earlier entries.
 */
package com.drarilio.gamecensus.resultData;

import com.drarilio.gamecensus.BaseResultData;
import com.drarilio.gamecensus.model.MbsMailMsg;
import com.drarilio.gamecensus.model.MbsProp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用    途：获取道具接口
 */
public class MbsGmLogMailSDKResultData extends BaseResultData {

    /**
     * Returned unchanged by getExpectPageType; it comes only from the constructor argument.
     */
    private String extraType;
    private String appId;
    private String sid;
    private ArrayList<MbsMailMsg> mailMsgList;
    private ArrayList<String> recallList;
    private String code;

    /**
     * Creating the lists here means getMailMsgList and getRecallList return empty lists, not null,
     * when parseXml is never called or finds no arrays.
     */
    public MbsGmLogMailSDKResultData(String extrType) {
        this.extraType = extrType;
        mailMsgList = new ArrayList<>();
        recallList = new ArrayList<>();
    }

    @Override
    public String getExpectPageType() {
        return extraType;
    }

    @Override
    public boolean parseXml(InputStream dateInput) {
        boolean flag = false;
        try {
            StringBuilder jsonDataStr = new StringBuilder();
            // InputStreamReader is built without a charset, so the platform default charset
            // decodes the bytes.
            BufferedReader reader = new BufferedReader(new InputStreamReader(dateInput));
            String line;
            while ((line = reader.readLine()) != null) {
                // The added newlines fall between JSON tokens, where whitespace is allowed, so
                // they do not change the parsed result.
                jsonDataStr.append(line).append("\n");
            }

            JSONObject jsonData = new JSONObject(jsonDataStr.toString());
            // optString gives "" for a missing key, so absent fields become empty strings rather
            // than null.
            this.appId = jsonData.optString("appId");
            this.sid = jsonData.optString("sid");

            JSONArray mailListJsonArray = jsonData.optJSONArray("mailList");
            if (mailListJsonArray != null) {
                for (int i = 0; i < mailListJsonArray.length(); i++) {
                    MbsMailMsg mailMsg = new MbsMailMsg();
                    // optJSONObject yields null for an element that is not an object; the
                    // optString call on the next line then throws, parseXml returns false, and
                    // messages added before that element stay in the list.
                    JSONObject data = mailListJsonArray.optJSONObject(i);
                    String mailId = data.optString("mailId");
                    String channel = data.optString("channel");
                    String type = data.optString("type");
                    String value = data.optString("value");
                    String title = data.optString("title");
                    String content = data.optString("content");
                    String gold = data.optString("gold");
                    String topUp = data.optString("topUp");

                    mailMsg.setMailId(mailId);
                    mailMsg.setChannel(channel);
                    mailMsg.setType(type);
                    mailMsg.setValue(value);
                    mailMsg.setTitle(title);
                    mailMsg.setContent(content);
                    mailMsg.setGold(gold);
                    mailMsg.setTopUp(topUp);
                    // getPropList returns null when "propList" is absent, so a message can carry a
                    // null prop list as well as an empty one.
                    mailMsg.setPropList(getPropList(data.optJSONArray("propList")));

                    mailMsgList.add(mailMsg);
                }
            }

            JSONArray recallJsonArray = jsonData.optJSONArray("recallList");
            if (recallJsonArray != null) {
                for (int i = 0; i < recallJsonArray.length(); i++) {
                    JSONObject recallJson = recallJsonArray.optJSONObject(i);
                    // Only the "mailId" of each recall entry is kept; any other fields are
                    // dropped.
                    String recall = recallJson.optString("mailId");
                    recallList.add(recall);
                }
            }

            code = jsonData.optString("code");

            // This line is reached only when no exception was thrown, so true means the whole body
            // was read and parsed.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * A missing array gives null and an empty array gives an empty list. For example
     * [{"propId":"a","propNum":"2"}] gives one MbsProp("a","2").
     */
    private ArrayList<MbsProp> getPropList(JSONArray propJsonArray) {
        ArrayList<MbsProp> propList = new ArrayList<>();
        if (propJsonArray == null) {
            propList = null;
        } else {
            for (int i = 0; i < propJsonArray.length(); i++) {
                JSONObject propJson = propJsonArray.optJSONObject(i);
                String propId = propJson.optString("propId");
                String propNum = propJson.optString("propNum");
                MbsProp prop = new MbsProp(propId, propNum);
                propList.add(prop);
            }
        }
        return propList;
    }

    public ArrayList<MbsMailMsg> getMailMsgList() {
        return mailMsgList;
    }

    public ArrayList<String> getRecallList() {
        return recallList;
    }

    public String getCode() {
        return code;
    }

}
